package app.pooling;

import java.util.ArrayList;
import java.util.List;

/**
 * Items kept for reuse: an item given back joins the available ones.
 */
public final class Pool {
    /** A reusable item: its flags and the payload it carries while in use. */
    public static class Item implements app.recycling.Recyclable {
        public int flags;
        public Object payload;
    }

    public final List<Item> available = new ArrayList<>();

    /** An available item, or a new one when none is left. */
    public Item obtain() {
        return available.isEmpty() ? new Item() : available.remove(available.size() - 1);
    }
}
