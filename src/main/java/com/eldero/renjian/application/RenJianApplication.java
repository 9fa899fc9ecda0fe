/*
 * Keeps static references to the running Application, its Context and a Handler so code without a
 * Context can reach them.
 */
package com.eldero.renjian.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class RenJianApplication extends Application {
    private static RenJianApplication mApplication;
    private static Context mContext;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        mContext = this;
        // Application.onCreate runs on the main thread, so this Handler posts there; all three
        // getters return null before onCreate.
        handler = new Handler();
    }

    public static synchronized RenJianApplication getInstance() {
        return mApplication;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return handler;
    }
}
