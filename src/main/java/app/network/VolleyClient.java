/*
 * Creates one started Volley queue from the given context and turns Volley debug logging off; both
 * getters return that same queue.
 */
package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;

public final class VolleyClient {

    public final RequestQueue queue;

    public VolleyClient(final Context context) {
        queue = RequestQueueFactory.newQueue(context);
        RequestQueueFactory.setDebugLogging(false);
    }

    public RequestQueue getQueue() {
        return queue;
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }

}
