// Stand-in for com.google.firebase.database.collection.ImmutableSortedSet (Firebase Firestore's collections; not served here):
// an immutable set kept in comparator order; insert and remove return new sets.
package cj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class ImmutableSortedSet<T> implements Iterable<T> {
    private final TreeSet<T> items;
    private final Comparator<T> comparator;

    public ImmutableSortedSet(List<T> elements, Comparator<T> comparator) {
        this.comparator = comparator;
        this.items = new TreeSet<>(comparator);
        this.items.addAll(elements);
    }

    /** A copy holding item too. */
    public ImmutableSortedSet<T> insert(T item) {
        List<T> copy = new ArrayList<>(items);
        copy.add(item);
        return new ImmutableSortedSet<>(copy, comparator);
    }

    /** A copy without item; this same set when item is absent. */
    public ImmutableSortedSet<T> remove(T item) {
        if (!items.contains(item)) {
            return this;
        }
        List<T> copy = new ArrayList<>(items);
        copy.remove(item);
        return new ImmutableSortedSet<>(copy, comparator);
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableSet(items).iterator();
    }

    /** Iterates in order from the first item not below start. */
    public WrappedEntryIterator<T> iteratorFrom(T start) {
        return new WrappedEntryIterator<>(Collections.unmodifiableSortedSet(items.tailSet(start, true)).iterator());
    }

    /** An iterator whose underlying iterator callers may also read directly. */
    public static final class WrappedEntryIterator<T> implements Iterator<T> {
        public final Iterator<T> iterator;

        WrappedEntryIterator(Iterator<T> iterator) {
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public T next() {
            return iterator.next();
        }
    }
}
