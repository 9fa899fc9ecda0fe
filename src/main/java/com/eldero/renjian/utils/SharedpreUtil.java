/*
 * Stores and reads boolean, String and int values in one private SharedPreferences file named
 * "config". The application context is captured once when the class loads. Each method re-fetches
 * the preferences into the static sp field, then reads or writes it. Writes use commit(), which
 * saves synchronously before returning.
 */
package com.eldero.renjian.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.renjian.application.RenJianApplication;

public class SharedpreUtil {


    private static SharedPreferences sp;
    private static final String CONFIG = "config";
    /**
     * Evaluated at class initialisation, so RenJianApplication must already hold its context
     * before any method here is first called.
     */
    private static Context context = RenJianApplication.getContext();

    /**
     * 把boolean值保存在指定的config节点
     *
     * @param key, 键
     * @param value, 值
     */
    public static void putBoolean(String key, boolean value) {
        sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 读取boolean值
     *
     * @param key, 键
     * @param defValue, 默认值
     * @return value  对应的值
     */
    public static boolean getBoolean(String key, boolean defValue) {
        sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * 把String保存到sp文件中
     *
     * @param key, 键
     * @param value, 值
     */
    public static void putString(String key, String value) {
        sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 取出String值
     *
     * @param key, 键
     * @param defValue, 默认值
     * @return value 返回对应的值
     */
    public static String getString(String key, String defValue) {
        sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }




    /**
     * Despite its name, defValue is the value stored under key, not a default.
     */
    public static void putInt(String key, int defValue) {
        sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(key,defValue).commit();
    }


    public static int getInt(String key, int defValue) {
        sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);

    }
}
