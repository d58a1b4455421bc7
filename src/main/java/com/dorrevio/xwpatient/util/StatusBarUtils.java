/*
 * Gives an activity's window a solid status bar color taken from a color resource id.
 */
package com.dorrevio.xwpatient.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 设置状态栏颜色。
 */
public class StatusBarUtils {

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect once the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
