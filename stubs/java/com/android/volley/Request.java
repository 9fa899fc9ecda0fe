// Stand-in for volley's Request: one HTTP request by HttpURLConnection. Method 1 is POST with
// getParams() form-encoded as UTF-8, anything else GET. A failure is retried as the retry policy
// says; a non-2xx status is not retried. The result or error goes to the listener on the main
// thread, then onFinish.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.listener.Listener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class Request<T> {
    private final int method;
    private final String url;
    private final Listener<T> listener;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    private volatile boolean canceled;

    public Request(int method, String url, Listener<T> listener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
    }

    protected Map<String, String> getParams() {
        return null;
    }

    /** Reads the answer's body. */
    protected abstract T parse(InputStream in) throws IOException;

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void cancel() {
        canceled = true;
    }

    void perform() {
        if (canceled) {
            return;
        }
        int timeout = retryPolicy.timeoutMs;
        for (int i = 0; ; i++) {
            try {
                deliver(fetch(timeout), null);
                return;
            } catch (VolleyError e) {
                deliver(null, e);
                return;
            } catch (Exception e) {
                if (i >= retryPolicy.maxNumRetries) {
                    deliver(null, new VolleyError(e));
                    return;
                }
                timeout += (int) (timeout * retryPolicy.backoffMultiplier);
            }
        }
    }

    private T fetch(int timeout) throws IOException, VolleyError {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (method == 1) {
                StringBuilder body = new StringBuilder();
                Map<String, String> params = getParams();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new VolleyError("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                return parse(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void deliver(final T result, final VolleyError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onSuccess(result);
                } else {
                    listener.onError(error);
                }
                listener.onFinish();
            }
        });
    }
}
