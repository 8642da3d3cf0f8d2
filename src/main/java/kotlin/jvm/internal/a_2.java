/*
 * Read-only iterator over an array. c is the index of the next element, advanced by next() until
 * it equals the array's length.
 */
package kotlin.jvm.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class a_2<T> implements Iterator<T>, KMappedMarker {
    public final T[] b;
    public int c;

    public a_2(T[] array) {
        this.b = array;
    }

    @Override 
    public final boolean hasNext() {
        return this.c < this.b.length;
    }

    @Override 
    public final T next() {
        try {
            T[] elements = this.b;
            int current = this.c;
            this.c = current + 1;
            return elements[current];
        } catch (ArrayIndexOutOfBoundsException e) {
            // The index was bumped before the failed read; stepping it back keeps c at the length,
            // so hasNext stays false.
            this.c--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override 
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
