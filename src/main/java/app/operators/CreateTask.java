package app.operators;

/** Work that hands its result to a callback. */
public final class CreateTask {
    private CreateTask() {
    }

    /** Takes the result of the work unless the work was cancelled meanwhile. */
    public interface TaskCallback {
        boolean isCancelled();

        void onResult(Object result);
    }
}
