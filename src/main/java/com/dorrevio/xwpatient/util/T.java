package com.dorrevio.xwpatient.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具。
 */
public class T {

    /**
     * Shows the given text as a short-duration toast from any context.
     */
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
