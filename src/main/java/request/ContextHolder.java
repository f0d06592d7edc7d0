package request;

import android.content.Context;

/**
 * Gives the Context that a fetch resolves resources and the package name against.
 */
public interface ContextHolder {

    Context getContext();
}
