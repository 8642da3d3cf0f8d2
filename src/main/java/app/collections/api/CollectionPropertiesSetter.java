/*
 * BiConsumer that writes the held name and isPublic flag onto a JSON collection object. It ignores
 * the array argument.
 */
package app.collections.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.BiConsumer;

public final class CollectionPropertiesSetter implements BiConsumer<JsonArray, JsonElement> {
	public final String name;
	public final boolean isPublic;

    public CollectionPropertiesSetter(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
	public final void accept(JsonArray jsonArray, JsonElement jsonElement) {
        // The element must be a JSON object, or getAsJsonObject throws.
        JsonObject collection = jsonElement.getAsJsonObject();
		// addProperty replaces an existing key, so the object keeps only the latest values.
		collection.addProperty("name", name);
		collection.addProperty("isPublic", isPublic);
	}
}
