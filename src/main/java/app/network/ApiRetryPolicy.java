/*
 * Volley retry policy that by default starts with a 16-second timeout, retries once, and uses a
 * backoff multiplier of 1.0.
 */
package app.network;

import com.android.volley.DefaultRetryPolicy;

public class ApiRetryPolicy extends DefaultRetryPolicy {
    public ApiRetryPolicy() {
        this(16000, 1, 1.0F);
    }

    public ApiRetryPolicy(int initialTimeoutMs, int maxNumRetriesExcluded,
                          float backoffMulti) {
        super(initialTimeoutMs, maxNumRetriesExcluded, backoffMulti);
    }
}
