package e2;

/**
 * An endless list's host: loadMore asks for the next page once the list's last row shows.
 */
public interface Refreshable {
    void loadMore();
}
