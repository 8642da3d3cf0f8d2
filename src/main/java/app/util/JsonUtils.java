package app.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Cleans a parsed JSON tree before it is read. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** Removes the members that are JSON null, at every depth, so readers see them as absent. */
    public static void sanitize(JsonElement element) {
        if (element == null) {
            return;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            List<String> nulls = new ArrayList<>();
            for (Map.Entry<String, JsonElement> member : object.entrySet()) {
                if (member.getValue() == null || member.getValue().isJsonNull()) {
                    nulls.add(member.getKey());
                } else {
                    sanitize(member.getValue());
                }
            }
            for (String key : nulls) {
                object.remove(key);
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                sanitize(item);
            }
        }
    }
}
