package app.resource;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import request.ContextHolder;

public final class ResourceUriLoader implements UriFetcher {

    @Override
    public Object fetch(Object data, ContextHolder options) {
        return this.resourceToUri(((Number) data).intValue(), options);
    }

    public final boolean isResourceValid(int resourceId, Context context) {
        try {
            return context.getResources().getResourceEntryName(resourceId) != null;
        } catch (Resources.NotFoundException e) {
            // An unknown id throws NotFoundException, which is mapped to false.
            return false;
        }
    }

    public Uri resourceToUri(int resourceId, ContextHolder options) {
        if (!this.isResourceValid(resourceId, options.getContext())) {
            return null;
        } else {
            return Uri.parse("android.resource://" + options.getContext().getPackageName() + '/' + resourceId);
        }
    }

}
