package com.google.firebase.remoteconfig;

/**
 * For tests: publishes Remote Config values as the Firebase console would, through the
 * stand-in's seam. The app's next fetch activates them.
 */
public final class RemoteConfigConsole {

	private RemoteConfigConsole() {
	}

	public static void publish(String key, String value) {
		synchronized (FirebaseRemoteConfig.published) {
			FirebaseRemoteConfig.published.put(key, value);
		}
	}

	/** Takes every published value back, so that the defaults apply again. */
	public static void clear() {
		synchronized (FirebaseRemoteConfig.published) {
			FirebaseRemoteConfig.published.clear();
		}
	}
}
