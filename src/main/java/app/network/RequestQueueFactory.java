/*
 * Builds and starts a Volley RequestQueue with a disk cache in a "cache" folder under the app's
 * cache directory, a PooledNetwork over the given HttpStack (a new HurlStack when null), and four
 * network threads.
 */
package app.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public abstract class RequestQueueFactory {

    public static final String TAG = "BetsWall" + RequestQueueFactory.class.getSimpleName();

    public static RequestQueue newQueue(Context context) {
        return createQueue(context, null);
    }

    public static RequestQueue createQueue(Context context, HttpStack httpStack) {
        File cacheDir = new File(context.getCacheDir(), "cache");

        if (httpStack == null) {
            httpStack = new HurlStack();
        }

        PooledNetwork network = new PooledNetwork(httpStack);

        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 4);
        queue.start();

        return queue;
    }

    /**
     * Sets Volley's static debug flag, so it affects every queue in the process.
     */
    public static void setDebugLogging(boolean state) {
        VolleyLog.DEBUG = state;
    }

}
