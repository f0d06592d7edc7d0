package app.dispatch;

import java.util.List;

import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Makes a dispatcher; invokeSafely calls it and passes the error hint on when it fails.
 */
public interface Invoker {

    MainCoroutineDispatcher createDispatcher(List list);

    String getErrorHint();
}
