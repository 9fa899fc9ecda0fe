// Stand-in for volley's DefaultRetryPolicy: first timeout, number of retries, and the factor
// the timeout grows by on each retry.
package com.android.volley;

public class DefaultRetryPolicy {
    final int timeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
