package app.json;

import com.google.gson.JsonElement;

/**
 * A parsed JSON document, kept as a tree. toString gives it back as JSON text.
 */
public class JsonNode {

    private final JsonElement element;

    public JsonNode(JsonElement element) {
        this.element = element;
    }

    public JsonNode asNode() {
        return this;
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
