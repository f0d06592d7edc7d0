/*
 * Helpers for creating the main coroutine dispatcher. invokeSafely asks an Invoker to create one
 * and passes any throwable to throwError, which never returns normally. A null throwable ends in
 * missingMainDispatcher's IllegalStateException, and any other throwable is rethrown unchanged
 * through sneakyThrow.
 */
package app.dispatch;

import java.util.List;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class DispatchUtilsKt {

    public static final Void missingMainDispatcher() {
        throw new IllegalStateException(
                "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    public static final MainCoroutineDispatcher invokeSafely(Invoker invoker, List list) {
        try {
            return invoker.createDispatcher(list);
        } catch (Throwable e) {
            return throwError(e, invoker.getErrorHint());
        }
    }

    public static final MissingMainDispatcher throwError(Throwable th, String str) {
        if (th == null) {
            missingMainDispatcher();
            // Never reached, because missingMainDispatcher always throws; it only lets the method
            // end in a throw.
            throw new KotlinNothingValueException();
        }
        throw DispatchUtilsKt.<RuntimeException>sneakyThrow(th);
    }

    /**
     * Mask bit 1 clears th and bit 2 clears str before delegating; mask 3 clears both and so
     * raises the missing-dispatcher IllegalStateException.
     */
    public static MissingMainDispatcher throwError(Throwable th, String str, int mask, Object unused) {
        if ((mask & 1) != 0) {
            th = null;
        }

        if ((mask & 2) != 0) {
            str = null;
        }

        return throwError(th, str);
    }

    /**
     * True only when the dispatcher's immediate dispatcher is a MissingMainDispatcher.
     */
    public static final boolean isFailedJob(MainCoroutineDispatcher bandJob) {
        return bandJob.getImmediate() instanceof MissingMainDispatcher;
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
