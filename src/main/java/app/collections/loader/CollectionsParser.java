/*
 * Mapper that turns a JSON array of collections into a sorted LinkedList of Collection models.
 * Each element is built into a Collection and checked against the loader's selectedIds. Elements
 * that fail the filter are dropped, and each kept one has its selected flag set.
 */
package app.collections.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

import functions.Mapper;

public final class CollectionsParser implements Mapper {
    public final CollectionsLoader loader;

    public final boolean includeAll;

    public CollectionsParser(CollectionsLoader loader, boolean includeAll) {
        this.loader = loader;
        this.includeAll = includeAll;
    }

    @Override
    public final Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        CollectionsLoader loader = this.loader;
        JsonArray array = json.getAsJsonArray();
        LinkedList collections = new LinkedList<>();

        for (int i = 0; i < array.size(); ++i) {
            Collection collection = new Collection(array.get(i).getAsJsonObject());
            Set<String> selectedIds = loader.selectedIds;
            boolean selected;
            if (selectedIds != null && selectedIds.contains(collection.collectionId)) {
                selected = true;
            } else
                selected = false;

            // Unless includeAll is set, only type 2, selected or readlater collections are kept;
            // for example, an unselected type 1 collection is dropped.
            if (this.includeAll || collection.type == 2
                    || selected
                    || collection.collectionId.equals("readlater")) {
                collections.add(collection);
                // selected is written only on kept items.
                collection.selected = selected;
            }
        }

        // Collections.sort is stable, so sorting by exact name first means names that are equal
        // ignoring case keep case-sensitive order in the second sort: Books stays before books.
        Collections.sort(collections, new CollectionComparator(0));
        Collections.sort(collections, new CollectionsLoader.CollectionOrderComparator());
        return collections;
    }
}
