/*
 * Turns a Volley NetworkResponse into a typed result. The body is gunzipped when Content-Encoding
 * is gzip and decoded with the header charset. It is then either returned whole as a Gson
 * JsonObject tree, or unwrapped to its "d" member and mapped onto targetClass. On the mapped path,
 * any non-empty sessionId inside "d" is also saved to BetsWallApplication.coinStore.
 */
package app.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.company.betswall.BetsWallApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.GzipUtils;

/**
 * Parses webservice responses with Gson.
 */
public class GsonResponseParser {
    public static final String TAG = "BetsWall" + GsonResponseParser.class.getSimpleName();
    /**
     * Must have an accessible no-argument constructor, because parseNetworkResponse instantiates
     * it on every response.
     */
    public final Class targetClass;
    public final Gson gson;

    public GsonResponseParser(Class clazz, Gson gson) {
        this.targetClass = clazz;
        this.gson = gson;
    }

    /**
     * Example: {"d":{"a":1}} gives {"a":1}. A body that is not a JSON object, lacks "d", or has a
     * non-object "d" gives "" after logging.
     */
    public final String extractDataJson(String raw) {
        String data = "";
        try {
            JSONObject rootJson = new JSONObject(raw);
            JSONObject dataJson = rootJson.getJSONObject("d");
            data = dataJson.toString();
            return data;
        } catch (JSONException e) {
            BetsWallApplication.logEvent("BetsWallTGsonParser", e.getMessage());
        }
        return data;
    }

    /**
     * A missing or empty sessionId keeps the previously stored id; unparseable input is logged and
     * ignored.
     */
    public final void updateSession(String raw) {
        try {
            JSONObject object = new JSONObject(raw);
            if (object.has("sessionId") && !TextUtils.isEmpty(object.getString("sessionId"))) {
                BetsWallApplication.coinStore.setSessionId(object.getString("sessionId"));
            }
        } catch (JSONException e) {
            BetsWallApplication.logEvent("BetsWallTGsonParser", e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public Response parseNetworkResponse(NetworkResponse response) {
        String parsed = "";
        if (TextUtils.equals(response.headers.get("Content-Encoding"), "gzip")) {
            try {
                byte[] result = GzipUtils.decompress(response.data);
                parsed = new String(result, HttpHeaderParser.parseCharset(response.headers));
            } catch (IOException e) {
                BetsWallApplication.logEvent(TAG, "ZIP decompress failed");
                return Response.error(new ParseError());
            }
        } else {
            try {
                parsed = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                BetsWallApplication.logEvent(TAG, "Webservice response string encoded w/unsupported charset");
                return Response.error(new ParseError(e));
            }
        }

        try {
            // Raw responses are returned as a JSON tree instead of being mapped by Gson
            if (targetClass.newInstance() instanceof JsonObject) {
                // This path skips the "d" unwrap and the session update, so the caller receives
                // the whole envelope.
                JsonObject tree = JsonParser.parseString(parsed).getAsJsonObject();
                BetsWallApplication.logWarning(TAG + " ", tree.toString());
                return Response.success(tree, HttpHeaderParser.parseCacheHeaders(response));
            }

            // When extraction yields "", Gson maps the empty string to null, so the response still
            // succeeds, with a null result.
            String gsonData = extractDataJson(parsed);
            // The sessionId is looked up inside "d", not at the top level.
            updateSession(gsonData);

            BetsWallApplication.logWarning(TAG + " ", gsonData);
            return Response.success(
                    gson.fromJson(gsonData, targetClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            BetsWallApplication.logEvent(TAG, "Unable to parse JSON data");
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            BetsWallApplication.logEvent(TAG, "Generic error occured");
            return Response.error(new ParseError(e));
        }
    }
}
