package app.callbacks;

/**
 * Called just before an ad is shown.
 */
public interface OnReadyCallback {
    void onReady();
}
