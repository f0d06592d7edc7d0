/*
 * Part of the stand-in for the app's web service (see ApiServer): an error reply.
 */
package server;

import com.google.gson.JsonObject;

/**
 * Status 200 carries a user-facing error (success false, rError {code, description}), which the
 * app shows from error.description; 419 is an unknown or ended session, which makes the app log
 * out; other statuses are shown by the app as a server error.
 */
final class ApiException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	static final String INVALID_SESSION = "INVALID_SESSION";

	final int status;
	final String code;

	ApiException(int status, String code, String description) {
		super(description);
		this.status = status;
		this.code = code;
	}

	/** A refusal the app shows to the user. */
	static ApiException refuse(String code, String description) {
		return new ApiException(200, code, description);
	}

	static ApiException session() {
		return new ApiException(419, INVALID_SESSION, "Your session has ended. Please log in again.");
	}

	JsonObject toJson() {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("description", getMessage());
		error.addProperty("type", status == 200 ? "validation" : "server");
		JsonObject reply = new JsonObject();
		reply.addProperty("success", false);
		reply.add("rError", error);
		return reply;
	}
}
