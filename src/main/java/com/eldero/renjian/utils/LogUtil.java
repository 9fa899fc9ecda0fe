/*
 * Thin wrappers over android.util.Log that write info and error messages only while isDebug is
 * true; the Object overloads tag each message with the object's simple class name.
 */
package com.eldero.renjian.utils;

import android.util.Log;

/**
 日志的工具类
 **/
public class LogUtil {

    /**
     * Set to true here and never changed in this class, so every call logs.
     */
    private static boolean isDebug = true;

    public static void i(String tag,String content){
        if (isDebug){
            Log.i(tag,content );
        }
    }

    public static void i(Object object,String content){
        if (isDebug){
            Log.i(object.getClass().getSimpleName(),content );
        }
    }

    public static void e(String tag,String content){
        if (isDebug){
            Log.e(tag,content );
        }
    }

    public static void e(Object object,String content){
        if (isDebug){
            Log.e(object.getClass().getSimpleName(),content );
        }
    }


}
