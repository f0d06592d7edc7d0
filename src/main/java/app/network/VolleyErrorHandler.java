/*
 * Volley error listener that logs the HTTP status range and tries to read the error body as a
 * BaseResponse. It then passes error, status and body to handleError, which chooses a single
 * reaction. When Volley attached no network response, nothing is parsed or logged and the status
 * passed on is 0. Every visible reaction needs a non-null context: a logout for status 419,
 * otherwise a dialog with the server, connection or timeout message. The class is abstract, so a
 * subclass is needed to use it.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.company.betswall.beans.response.BaseResponse;
import com.google.gson.Gson;

import com.company.betswall.R;

import app.ads.LoginChecker;
import app.ads.BetsWallUtils;
import z1.DialogUtils;

public abstract class VolleyErrorHandler implements Response.ErrorListener {
    public static final String TAG = "BetsWall" + VolleyErrorHandler.class.getSimpleName();
    /**
     * May be null. handleError checks it before every logout or dialog, so a null context makes
     * errors silent.
     */
    public final Context context;

    public VolleyErrorHandler(Context context) {
        this.context = context;
    }

    /**
     * Only logs. The status is bucketed by the HttpStatus codes into informational, success,
     * redirection, client error and server error ranges, each with its own log level.
     */
    public final void logResponseStatus(NetworkResponse networkResponse) {
        // Output statusCode to Logs
        if (networkResponse.statusCode < HttpStatus.OK.getCode()) {
            // Informational
            Log.w(TAG, "Server has returned Informational status code:  " + networkResponse.statusCode);
        } else if (networkResponse.statusCode >= HttpStatus.OK.getCode()
                && networkResponse.statusCode < HttpStatus.MULTIPLE_CHOICES.getCode()) {
            // We've got a SUCCESS response
            Log.d(TAG, "Server Request Success:  " + networkResponse.statusCode);
        } else {
            if (networkResponse.statusCode < HttpStatus.BAD_REQUEST.getCode()) {
                // Redirection
                Log.w(TAG, "Server has returned Redirection Action, Client must take additional steps?: " + networkResponse.statusCode);
            } else if (networkResponse.statusCode >= HttpStatus.BAD_REQUEST.getCode()
                    && networkResponse.statusCode < HttpStatus.INTERNAL_SERVER_ERROR.getCode()) {
                // Client Error
                Log.e(TAG, "Server thinks the client has error, check your requests: " + networkResponse.statusCode);
            } else if (networkResponse.statusCode >= HttpStatus.INTERNAL_SERVER_ERROR.getCode()) {
                // Server Error
                Log.e(TAG, "Server is in trouble, get in touch with them!!: " + networkResponse.statusCode);
            }
        }
    }

    /**
     * Branches are tested in order and only the first match runs. 419 comes first, then
     * AuthFailureError and ServerError, then the METHOD_NOT_ALLOWED and INTERNAL_SERVER_ERROR
     * codes, then the message text, then NoConnectionError, NetworkError and TimeoutError. The
     * server message is the fallback.
     */
    public void handleError(VolleyError error, int statusCode, BaseResponse baseResponse) {
        // A 419 logs out only when LoginChecker reports a stored token; otherwise it does nothing,
        // and no dialog is shown either way.
        if (statusCode == 419) {
            if (!LoginChecker.isTokenEmpty()) {
                if (context != null) {
                    BetsWallUtils.logout(context);
                }
            }
        } else if (error instanceof AuthFailureError) {
            if (context != null) {
                DialogUtils.showMessage(context, context.getString(R.string.serverError));
            }
        } else if (error instanceof ServerError) {
            if (context != null) {
                DialogUtils.showMessage(context, context.getString(R.string.serverError));
            }
        } else if (statusCode == HttpStatus.METHOD_NOT_ALLOWED.getCode()) {
            if (context != null)
                DialogUtils.showMessage(context, context.getString(R.string.serverError));
        } else if (statusCode == HttpStatus.INTERNAL_SERVER_ERROR.getCode()) {
            if (context != null)
                DialogUtils.showMessage(context, context.getString(R.string.serverError));
        } else if ((error != null && (error.getMessage() != null && !error.getMessage().equals("")) && error.getMessage().contains("No authentication challenges found"))) {
            if (context != null)
                DialogUtils.showMessage(context, context.getString(R.string.serverError));
        } else if (error instanceof NoConnectionError) {
            if (context != null)
                DialogUtils.showMessage(context, context.getString(R.string.connectionError));
        } else if (error instanceof NetworkError) {
            if (context != null)
                DialogUtils.showMessage(context, context.getString(R.string.serverError));
        } else if (error instanceof TimeoutError) {
            if (context != null)
                DialogUtils.showMessage(context, context.getString(R.string.timeoutError));
        } else {
            if (context != null)
                DialogUtils.showMessage(context, context.getString(R.string.serverError));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BaseResponse baseResponse = null;
        int statusCode = 0;
        if (error != null && error.networkResponse != null) {
            logResponseStatus(error.networkResponse);
            // result is null when parsing fails or the body has no "d" object; the parser is built
            // fresh for each error.
            baseResponse = (BaseResponse) new GsonResponseParser(BaseResponse.class, new Gson()).parseNetworkResponse(error.networkResponse).result;
            statusCode = error.networkResponse.statusCode;
        }
        handleError(error, statusCode, baseResponse);
    }
}
