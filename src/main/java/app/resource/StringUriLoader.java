/*
 * Casts data to a String and returns Uri.parse of it; the options argument is ignored.
 */
package app.resource;

import android.net.Uri;

import request.ContextHolder;

public final class StringUriLoader implements UriFetcher {

    @Override
    public Object fetch(Object data, ContextHolder options) {
        return stringToUri((String) data, options);
    }

    public Uri stringToUri(String data, ContextHolder options) {
        return Uri.parse(data);
    }

}
