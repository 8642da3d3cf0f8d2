/*
 * Builds an unmodifiable set from two lists of providers: some give single elements and some give
 * collections. get first calls every collection provider to learn the total size, sizes a HashSet
 * for that total, then adds the single values followed by the collected ones. Duplicates collapse
 * into one element, and a null element from either source throws NullPointerException. Each get
 * calls all providers again and returns a new set.
 */
package injection;

import collect.MapCapacity;
import dagger.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Builds an unmodifiable set from providers of single values and providers of collections.
 */
public final class MergedSetFactory<T> implements Provider {

    public static final int ZERO = 0;

    public final List<Provider<T>> singleProviders;
    public final List<Provider<Collection<T>>> collectionProviders;

    static {
        Preconditions.checkNotNull(Collections.emptySet(), "instance cannot be null");
    }

    public MergedSetFactory(
            List individualProviders,
            List collectionProviders) {
        this.singleProviders = individualProviders;
        this.collectionProviders = collectionProviders;
    }

    @Override
    public final Object get() {
        // Example: two single providers plus collections of sizes 3 and 0 give a size of 5, so the
        // set is created for five expected elements.
        int size = this.singleProviders.size();
        List<Collection<T>> collections = new ArrayList(this.collectionProviders.size());
        Iterator collIterator = this.collectionProviders.iterator();

        Provider collection;
        while (collIterator.hasNext()) {
            collection = (Provider) collIterator.next();
            Collection<T> contributions = (Collection) collection.get();
            size += contributions.size();
            collections.add(contributions);
        }

        Set set = new HashSet<>(MapCapacity.forExpectedSize(size));
        Iterator setIterator = this.singleProviders.iterator();

        while (setIterator.hasNext()) {
            Provider provider = (Provider) setIterator.next();
            Object value = provider.get();
            // A null single value throws here, before it reaches the set.
            set.add(Objects.requireNonNull(value));
        }

        Iterator listIterator = collections.iterator();

        while (listIterator.hasNext()) {
            Collection<T> values = (Collection) listIterator.next();
            Iterator valuesIterator = values.iterator();

            while (valuesIterator.hasNext()) {
                Object value = valuesIterator.next();
                set.add(Objects.requireNonNull(value));
            }
        }

        // The result is read-only; calling add or remove on it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableSet(set);
    }


}
