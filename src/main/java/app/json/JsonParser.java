package app.json;

/**
 * Parses JSON text into a JsonNode tree (with Gson's parser).
 */
public class JsonParser {

    public JsonNode parse(String json) {
        return new JsonNode(com.google.gson.JsonParser.parseString(json));
    }
}
