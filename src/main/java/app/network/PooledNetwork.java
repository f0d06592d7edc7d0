package app.network;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpStack;

/**
 * Volley network layer with a shared byte-array pool for reusing response buffers.
 */
public class PooledNetwork extends BasicNetwork {

    public PooledNetwork(HttpStack httpStack) {
        // By default, initialize the pool with a 8K limit
        this(httpStack, new ByteArrayPool(8192));
    }

    public PooledNetwork(HttpStack httpStack, ByteArrayPool pool) {
        super(httpStack, pool);
    }

}
