package config;

/**
 * The installed app's version code, read from the package at start; compared with the newest
 * version the service reports.
 */
public final class AppVersion {
    public static int versionCode = 1;

    private AppVersion() {
    }
}
