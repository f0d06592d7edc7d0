package app.resource;

import request.ContextHolder;

/**
 * Turns a piece of data (a resource id, a string) into the Uri it stands for.
 */
public interface UriFetcher {

    Object fetch(Object data, ContextHolder options);
}
