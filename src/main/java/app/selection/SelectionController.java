package app.selection;

import java.util.Map;

/**
 * Contract for one selectable content source: its id, active flag, handles keyed by long, current
 * result, and the start, update, end and clear calls.
 */
public interface SelectionController {
    boolean isActive();

    Map<Long, SelectionHandle> getHandles();

    SelectionResult getState();

    void clear();

    long getId();

    void start();

    void update();

    void end();
}
