package app.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Reads parts of JSON answers.
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /** The array under [name] of the object [element]; an empty array when it is missing, null or no array. */
    public static JsonArray getArray(String name, JsonElement element) {
        if (element != null && element.isJsonObject()) {
            JsonElement value = element.getAsJsonObject().get(name);
            if (value != null && value.isJsonArray()) {
                return value.getAsJsonArray();
            }
        }
        return new JsonArray();
    }
}
