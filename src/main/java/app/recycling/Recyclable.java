package app.recycling;

/** A view holder that can be recycled. */
public interface Recyclable {
    /** Told when a holder is recycled. */
    interface Listener {
        void recycleHolder(Recyclable holder);
    }
}
