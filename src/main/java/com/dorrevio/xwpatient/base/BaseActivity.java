/*
 * Adds each created subclass instance to ActivityManager, keyed by its runtime fully qualified
 * class name, right after the platform onCreate.
 */
package com.dorrevio.xwpatient.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorrevio.xwpatient.util.ActivityManager;

/**
 * 普通页面的基类：登记到 ActivityManager，以便 removeAllActivity 能关闭整个流程。
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this, this.getClass().getName());
    }
}
