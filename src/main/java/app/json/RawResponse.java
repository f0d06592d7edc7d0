package app.json;

/**
 * Marks a response class whose reply is handed over as a JSON tree (JsonNode) instead of being
 * mapped onto the class.
 */
public interface RawResponse {
}
