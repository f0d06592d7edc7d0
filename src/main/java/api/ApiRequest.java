package api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.network.ApiEndpoint;
import app.network.ApiRetryPolicy;
import app.network.GsonResponseParser;
import enums.Sport;

/**
 * The app's one request: sends its body as JSON to the endpoint's URL and parses the reply, whose
 * data sits under "d", into the response class.
 */
public class ApiRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();

    private final Object body;
    private final Class<T> responseClass;
    private final Response.Listener<T> listener;
    /**
     * Extra some callers pass (a sport, a language code, a tag); a sport goes with the request as
     * its sportId header, the rest is only kept.
     */
    private final Object extra;

    public ApiRequest(ApiEndpoint endpoint, Object body, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(endpoint, body, responseClass, listener, errorListener, null);
    }

    public ApiRequest(ApiEndpoint endpoint, Object body, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener, Object extra) {
        super(endpoint.getHttpMethod(), endpoint.buildUrl(), errorListener);
        this.body = body;
        this.responseClass = responseClass;
        this.listener = listener;
        this.extra = extra;
        setRetryPolicy(new ApiRetryPolicy());
    }

    public Object getExtra() {
        return extra;
    }

    /** The list requests of the live page ask for the sport that the page shows. */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (!(extra instanceof Sport)) {
            return super.getHeaders();
        }
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("sportId", String.valueOf(((Sport) extra).getValue()));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body == null ? null : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return new GsonResponseParser(responseClass, GSON).parseNetworkResponse(response);
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
