/*
 * Rx function that turns an id returned from a save into a new Collection model that carries the
 * held name and visibility.
 */
package app.collections.api;

import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import io.reactivex.functions.Function;

public final class CollectionMapper implements Function<Long, Collection> {
    public final String name;
    public final boolean isPublic;

    public CollectionMapper(String name, boolean isPublic) {
        this.name = name;
        this.isPublic = isPublic;
    }

    @Override
    public final Collection apply(Long collectionId) {
        Collection collection = new Collection();
        collection.offlineId = collectionId;
        collection.name = name;
        collection.isPublic = isPublic;
        // Type 2 is one of the cases CollectionsParser keeps even when it is not told to include
        // all collections.
        collection.type = 2;
        return collection;
    }
}
