package utils;

/**
 * Holds the one listener told whether a background task succeeded.
 */
public final class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    private Listener listener;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    /**
     * Replaces the previous listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSuccess();

        void onFailure();
    }
}
