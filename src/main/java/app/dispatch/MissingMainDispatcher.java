package app.dispatch;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Placeholder type; isFailedJob tests a dispatcher's immediate dispatcher against it.
 */
public abstract class MissingMainDispatcher extends MainCoroutineDispatcher implements Delay {
}
