/*
 * Part of the stand-in for the app's web service (see ApiServer).
 */
package server;

import java.util.Map;

final class MatchMethods {
	private final Store store;

	MatchMethods(Store store) {
		this.store = store;
	}

	void register(Map<String, ApiServer.Method> methods) {
	}
}
