// Stand-in for the volley fork's listener.Listener: callbacks of a request, delivered on the
// main thread; onFinish comes after onSuccess or onError.
package com.android.volley.listener;

import com.android.volley.VolleyError;

public abstract class Listener<T> {

    public abstract void onSuccess(T response);

    public void onError(VolleyError error) {
    }

    public void onFinish() {
    }

    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
