// Stand-in for the volley fork's FileDownloader: add() GETs the url and saves its body to the
// path (through path + ".tmp", so a broken download leaves no file), then onSuccess and onFinish.
// clearAll() drops the downloads not yet started.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.listener.Listener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileDownloader {
    private final RequestQueue queue;
    private final List<Request<Void>> tasks = new ArrayList<>();

    public FileDownloader(RequestQueue queue) {
        this.queue = queue;
    }

    public synchronized void add(final String path, String url, Listener<Void> listener) {
        Request<Void> request = new Request<Void>(0, url, listener) {
            @Override
            protected Void parse(InputStream in) throws IOException {
                File tmp = new File(path + ".tmp");
                FileOutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
                if (!tmp.renameTo(new File(path))) {
                    throw new IOException("cannot rename " + tmp);
                }
                return null;
            }
        };
        tasks.add(request);
        queue.add(request);
    }

    public synchronized void clearAll() {
        for (Request<Void> request : tasks) {
            request.cancel();
        }
        tasks.clear();
    }
}
