package functions;

/**
 * Work that may fail with a checked exception (an upload, a request), run as an Rx action.
 */
public interface CheckedAction extends io.reactivex.functions.Action {
}
