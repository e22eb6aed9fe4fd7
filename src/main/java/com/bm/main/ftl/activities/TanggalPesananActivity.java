package com.bm.main.ftl.activities;

import com.bm.main.ftl.ship_activities.DataPemesananTanggalActivity;

/**
 * The order lists' date picker: the ship picker with the same extras and results, whose range for
 * "awal"/"akhir" runs from two years back up to today.
 */
public class TanggalPesananActivity extends DataPemesananTanggalActivity {
}
