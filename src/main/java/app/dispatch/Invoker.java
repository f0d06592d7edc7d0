package app.dispatch;

import java.util.List;

import runtime.Dispatcher;

/**
 * Makes a dispatcher; invokeSafely calls it and passes the error hint on when it fails.
 */
public interface Invoker {

    Dispatcher createDispatcher(List list);

    String getErrorHint();
}
