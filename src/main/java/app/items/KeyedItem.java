package app.items;

/**
 * An adapter payload that names the group it belongs to: the lists of a screen are looked up by
 * this key.
 */
public interface KeyedItem {

    /** The key of the item's group. */
    Object getKey();
}
