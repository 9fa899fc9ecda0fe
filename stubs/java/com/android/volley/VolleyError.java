// Stand-in for volley's VolleyError: a failed request (network failure or non-2xx status).
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
