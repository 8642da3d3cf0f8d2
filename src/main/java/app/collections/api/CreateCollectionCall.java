/*
 * Callable that gives a cached collection a new title and visibility. It passes a
 * CollectionPropertiesSetter to CollectionRepository.updateCachedCollections and returns that
 * call's result.
 */
package app.collections.api;

import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import java.util.concurrent.Callable;

public final class CreateCollectionCall implements Callable {
    public final CollectionRepository manager;
    public final Collection collection;

    public final String title;
    public final boolean isPublic;

    public CreateCollectionCall(CollectionRepository manager, Collection collection, String title, boolean isPublic) {
        this.manager = manager;
        this.collection = collection;
        this.title = title;
        this.isPublic = isPublic;
    }

    @Override
    public final Object call() throws Exception {
        // A fresh setter is built on each call from the title and isPublic captured at
        // construction.
        return CollectionRepository.updateCachedCollections(collection, new CollectionPropertiesSetter(title, isPublic));
    }
}
