/*
 * Keeps a static, name-keyed registry of open activities so that removeAllActivity can finish all
 * of them at once.
 */
package com.dorrevio.xwpatient.util;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录打开的页面，removeAllActivity() 一次关闭全部。
 */
public class ActivityManager {
    /**
     * Activities are finished in the order they were first added; adding under an existing name
     * replaces the earlier activity, which is then no longer tracked.
     */
    private static final Map<String, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, String name) {
        activities.put(name, activity);
    }

    public static void removeAllActivity() {
        for (Activity activity : activities.values()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
