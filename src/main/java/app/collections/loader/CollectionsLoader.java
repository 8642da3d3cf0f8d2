/*
 * Base class for loading the user's collections as a parsed, sorted list. load takes the cached
 * JSON when present, otherwise fetches it from the repository, then maps the result through
 * CollectionsParser. Subclasses decide how a selection is checked against stored state, how it is
 * sent to the server and how the list becomes an adapter. service and manager must be set before
 * load when no cached JSON exists.
 */
package app.collections.loader;

import app.bookmarks.collections.BookmarkCollectionsAdapter;
import app.collections.api.CollectionRepository;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.model.Collection;

import operators.MappedObservable;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;

public abstract class CollectionsLoader {
    /**
     * Orders by type ascending, then public before private, then by name ignoring case. For
     * example, within type 2, a public collection named b sorts ahead of a private one named a.
     */
    public static final class CollectionOrderComparator implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            Collection firstCollection = (Collection) first;
            Collection secondCollection = (Collection) second;
            if (firstCollection.type != secondCollection.type) {
                return firstCollection.type < secondCollection.type ? -1 : 1;
            } else {
                if (firstCollection.isPublic == secondCollection.isPublic) {
                    return firstCollection.name.compareToIgnoreCase(secondCollection.name);
                } else {
                    // public collections come first
                    return firstCollection.isPublic ? -1 : 1;
                }
            }
        }
    }

    /**
     * When this is non-null, load uses it and skips the repository call.
     */
    public JsonElement cachedJson;

    public Service service;

    public CollectionRepository manager;

    /**
     * Ids the parser marks as selected; this may be null, in which case nothing is selected.
     */
    public Set<String> selectedIds;

    public abstract boolean isCacheable();

    public abstract boolean matchesIds(HashSet selectedItems);

    public abstract Completable fetchRemote(HashSet selectedItems);

    public abstract BookmarkCollectionsAdapter createResult(List<Collection> list);

    /**
     * parse is handed to the parser as its includeAll flag.
     */
    public final MappedObservable load(boolean parse) {
        Single source;
        JsonElement json = this.cachedJson;
        if (json != null) {
            source = Single.just(json);
        } else {
            source = this.manager.loadCollections(this.service);
        }
        return new MappedObservable<>(source, new CollectionsParser(this, parse));
    }
}
