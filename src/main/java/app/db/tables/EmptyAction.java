package app.db.tables;

import io.reactivex.functions.Action;

/**
 * The completion callback of a background write or download whose work is all done by the task
 * itself: nothing follows it.
 */
public final class EmptyAction implements Action {
    @Override
    public void run() {
        // The task has already stored its result.
    }
}
