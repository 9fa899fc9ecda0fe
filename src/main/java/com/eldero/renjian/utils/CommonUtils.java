/*
 * Static shortcuts through the application object: posting work to its handler, the app cache
 * directory, and colour and string lookup from resources.
 */
package com.eldero.renjian.utils;

import android.content.Context;

import com.eldero.renjian.application.RenJianApplication;

import java.io.File;

public class CommonUtils {

    /**
     * 在主线程执行
     */
    public static void runOnUIThread(Runnable r) {
        // Handler.post always queues the runnable, even when called on the main thread, so it runs
        // after the current work finishes.
        RenJianApplication.getHandler().post(r);
    }

    /**
     * 下载的网页 (标题.html) 所在的目录
     */
    public static File getDiskCacheDir() {
        return getContext().getCacheDir();
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    private static Context getContext() {
        return RenJianApplication.getContext();
    }
}
