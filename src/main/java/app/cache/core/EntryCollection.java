package app.cache.core;

import java.util.List;

import app.cache.entries.Entry;

/** A collection of cache entries. */
public interface EntryCollection {
    List<Entry> getItems();

    boolean isEmpty();
}
