package app.dispatch;

import runtime.Delay;
import runtime.Dispatcher;

/**
 * Placeholder type; isFailedJob tests a dispatcher's delegate against it.
 */
public abstract class MissingMainDispatcher extends Dispatcher implements Delay {
}
