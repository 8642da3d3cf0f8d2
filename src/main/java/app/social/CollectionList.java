/*
 * Builds a typed, sorted list of collections from a JSON array, with an extra query string that
 * defaults to empty.
 */
package app.social;

import app.collections.loader.CollectionsLoader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import java.util.Collections;

public final class CollectionList extends TypedList<Collection> {
    public String query = "";

    public CollectionList(int capacity) {
        super(capacity);
    }

    /**
     * Sizes the backing array to the source collection before copying its items.
     */
    public CollectionList(java.util.Collection<Collection> other) {
        super(other.size());
        addAll(other);
    }

    public static CollectionList parseCollections(JsonArray array) {
        // A null array gives an empty list rather than failing.
        int size = array != null ? array.size() : 0;
        if(array != null) {
            array.size();
        }

        final CollectionList list = new CollectionList(size);

        if (array != null) {
            for (JsonElement element : array) {
                JsonObject jsonObject = element.getAsJsonObject();
                Collection collection = new Collection(jsonObject);

                // Collections of type 1 are dropped.
                if (collection.type == 1) {
                    continue;
                }

                list.add(collection);
            }
        }

        // Collections.sort is stable, so array order survives only among items the comparator
        // ranks equal.
        Collections.sort(list, new CollectionsLoader.CollectionOrderComparator());
        return list;
    }
}
