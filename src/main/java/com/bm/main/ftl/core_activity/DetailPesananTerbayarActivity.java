package com.bm.main.ftl.core_activity;

/**
 * Named only as the logger of the e-ticket PDF download (BaseActivity.downloadpdf).
 */
public class DetailPesananTerbayarActivity extends BaseActivity {
}
