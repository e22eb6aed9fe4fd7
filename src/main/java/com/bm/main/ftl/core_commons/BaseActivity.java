/*
 * Empty AppCompatActivity subclass that other activities can extend as a common base.
 */
package com.bm.main.ftl.core_commons;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

}
