/*
 * Part of the stand-in for the app's web service (see ApiServer): one request, read leniently.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.Map;

/**
 * The body is Gson's JSON of the app's request classes. Keys are matched without regard to case
 * and a missing key reads as null, so a body that names a field a little differently still works
 * where one of the listed names fits.
 */
final class Req {
	final String method;
	final JsonObject body;
	final Headers headers;
	final Map<String, String> query;

	Req(String method, JsonObject body, Headers headers, Map<String, String> query) {
		this.method = method;
		this.body = body;
		this.headers = headers;
		this.query = query;
	}

	/** The first non-empty text among the keys, in the body. */
	String str(String... keys) {
		return str(body, keys);
	}

	static String str(JsonObject object, String... keys) {
		if (object == null) {
			return null;
		}
		for (String key : keys) {
			JsonElement value = get(object, key);
			if (value != null && value.isJsonPrimitive()) {
				String text = value.getAsString().trim();
				if (!text.isEmpty()) {
					return text;
				}
			}
		}
		return null;
	}

	static JsonElement get(JsonObject object, String key) {
		if (object == null) {
			return null;
		}
		JsonElement value = object.get(key);
		if (value == null) {
			for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(key)) {
					value = entry.getValue();
					break;
				}
			}
		}
		return value == null || value.isJsonNull() ? null : value;
	}

	static JsonObject obj(JsonObject object, String... keys) {
		for (String key : keys) {
			JsonElement value = get(object, key);
			if (value != null && value.isJsonObject()) {
				return value.getAsJsonObject();
			}
		}
		return null;
	}

	static JsonArray arr(JsonObject object, String... keys) {
		for (String key : keys) {
			JsonElement value = get(object, key);
			if (value != null && value.isJsonArray() && value.getAsJsonArray().size() > 0) {
				return value.getAsJsonArray();
			}
		}
		return null;
	}

	/** The text of a key, or of a query parameter or header of that name. */
	String param(String... keys) {
		String value = str(keys);
		for (int i = 0; value == null && i < keys.length; i++) {
			value = query.get(keys[i].toLowerCase());
			if (value == null) {
				value = headers.getFirst(keys[i]);
			}
		}
		return value;
	}

	/** The acting user's id: in the body, or in its params (the coupon requests). */
	String userId() {
		String id = str("userId", "userID", "user", "uid", "myUserId");
		return id != null ? id : str(obj(body, "params"), "userId", "user");
	}

	/** The session the app sent, in the body or in a header; null when it sent none. */
	String token() {
		String token = str("sessionId", "accessToken", "session");
		if (token == null) {
			token = headers.getFirst("sessionId");
		}
		if (token == null) {
			token = headers.getFirst("Authorization");
			if (token != null && token.regionMatches(true, 0, "Bearer ", 0, 7)) {
				token = token.substring(7).trim();
			}
		}
		return token == null || token.isEmpty() || "null".equalsIgnoreCase(token) ? null : token;
	}

	int num(int fallback, String... keys) {
		String text = str(keys);
		if (text == null) {
			return fallback;
		}
		try {
			return (int) Double.parseDouble(text.replace(',', '.'));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	long id(String... keys) {
		String text = str(keys);
		if (text == null) {
			return 0;
		}
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
