// Stand-in for androidx.collection.ArraySet (androidx.collection:collection 1.4.5) under a renamed name: the served set, with the Java-style add/remove(Object)/iterator its users call.
package collection;

import java.util.Iterator;

public final class CompactArraySet<E> implements Iterable<E> {
    private final androidx.collection.ArraySet<E> set;

    public CompactArraySet(int capacity) {
        this.set = new androidx.collection.ArraySet<>(capacity);
    }

    public boolean add(E element) {
        return set.add(element);
    }

    /** Removes the element equal to {@code element}, if the set holds one. */
    public boolean remove(Object element) {
        return set.remove(element);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }
}
