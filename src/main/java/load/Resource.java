package load;

/**
 * A loaded resource: its value, the class of that value, its size in bytes, and a release of it.
 */
public interface Resource {

    Object get();

    Class getResourceClass();

    int getSize();

    void recycle();
}
