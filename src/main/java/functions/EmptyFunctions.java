package functions;

import io.reactivex.functions.Action;

/**
 * Callbacks that do nothing, for the outcomes a subscriber does not care about.
 */
public final class EmptyFunctions {
    /** An action with nothing to do, such as the completion of a source whose value is used. */
    public static final Action emptyAction = io.reactivex.internal.functions.Functions.EMPTY_ACTION;

    private EmptyFunctions() {
    }
}
