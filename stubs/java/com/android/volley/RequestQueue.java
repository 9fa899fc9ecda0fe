// Stand-in for volley's RequestQueue: runs each added request on a worker thread.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public <T> void add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.perform();
            }
        });
    }
}
