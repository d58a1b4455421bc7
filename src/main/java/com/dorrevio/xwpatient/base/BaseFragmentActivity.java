/*
 * Registers each created activity with ActivityManager under its fully qualified class name, just
 * as BaseActivity does.
 */
package com.dorrevio.xwpatient.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrevio.xwpatient.util.ActivityManager;

/**
 * 承载 Fragment 的页面基类。
 */
public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this, this.getClass().getName());
    }
}
