package app.tasks;

/**
 * Loads of a title's issues for the issue calendar.
 */
public final class IssueTasks {
    private IssueTasks() {
    }

    /** Told how an issue load ended. */
    public interface Callback extends operations.OperationRunner.ProgressCallback {
        void onSuccess();

        /** {@code message} tells what failed; it may be null. */
        void onError(String message);
    }
}
