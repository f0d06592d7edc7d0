package runtime;

/**
 * Short names of objects for toString output.
 */
public abstract class ObjectNames {

    /**
     * The simple name of the object's class, for example "Foo".
     */
    public static String classSimpleName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    /**
     * The identity hash code in lower-case hex, for example "1a2b".
     */
    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
