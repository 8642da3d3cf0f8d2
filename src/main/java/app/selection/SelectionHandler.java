/*
 * Callbacks for pointer-driven selection: down and move events with timestamps return a boolean,
 * and reset.
 */
package app.selection;

public interface SelectionHandler {
    boolean handleDown(long downTimestamp, SelectionDefaults defaults);

    boolean handleMove(long timestamp, SelectionDefaults defaults);

    void reset();
}
