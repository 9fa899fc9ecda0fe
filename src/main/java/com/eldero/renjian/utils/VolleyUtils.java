/*
 * Keeps one lazily created instance holding a single request queue, plus a file downloader built
 * lazily on that same queue, so downloads and other requests share it.
 */
package com.eldero.renjian.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.FileDownloader;

/**
 * 应用唯一的请求队列
 */
public class VolleyUtils {

    private static VolleyUtils instance;
    private final RequestQueue requestQueue = new RequestQueue();
    private FileDownloader fileLoader;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized VolleyUtils getInstance() {
        if (instance == null) {
            instance = new VolleyUtils();
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public synchronized FileDownloader getFileLoader() {
        if (fileLoader == null) {
            fileLoader = new FileDownloader(requestQueue);
        }
        return fileLoader;
    }
}
