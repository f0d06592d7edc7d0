/*
 * Builds an ApiRequest from a body, endpoint, response class, and success and error listeners,
 * passing them straight to its constructor.
 */
package app.ads;

import com.android.volley.Response;

import app.network.ApiEndpoint;

import api.ApiRequest;

public abstract class RequestFactory {
    public static ApiRequest createRequest(Object requestBody, ApiEndpoint endpoint, Class responseClass,
                                      final Response.Listener listener, final Response.ErrorListener eListener)
    {
        return new ApiRequest(endpoint, requestBody, responseClass, listener, eListener);
    }
}
