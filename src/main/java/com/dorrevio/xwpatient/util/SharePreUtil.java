/*
 * Stores values in named private SharedPreferences files. Objects are saved as Gson JSON strings
 * under a key and read back into the given class.
 */
package com.dorrevio.xwpatient.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取，对象以 JSON 保存。
 */
public class SharePreUtil {

    private static SharedPreferences get(String fileName, Context context) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static <T> void putObject(String fileName, Context context, String key, Class<T> clazz, T object) {
        get(fileName, context).edit().putString(key, object == null ? null : new Gson().toJson(object, clazz)).apply();
    }

    public static <T> T getObject(String fileName, Context context, String key, Class<T> clazz) {
        String json = get(fileName, context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static void putBoolean(String fileName, Context context, String key, boolean value) {
        get(fileName, context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String fileName, Context context, String key) {
        // A missing key reads as false.
        return get(fileName, context).getBoolean(key, false);
    }

    public static void putString(String fileName, Context context, String key, String value) {
        get(fileName, context).edit().putString(key, value).apply();
    }
}
