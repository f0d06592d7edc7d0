package app.network;

/**
 * The host that profile pictures are loaded from: the system property betswall.media.base when it
 * is set, else the host the caller names.
 */
public final class MediaHost {

    private MediaHost() {
    }

    public static String of(String host) {
        return System.getProperty("betswall.media.base", host);
    }
}
