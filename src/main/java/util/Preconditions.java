package util;

/**
 * Argument checks.
 */
public abstract class Preconditions {

    /**
     * Returns the argument, or throws NullPointerException if it is null.
     */
    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }
}
