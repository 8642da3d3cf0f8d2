package app.dispatch;

/**
 * A request for the tracked profiles, waiting for its answer.
 */
public final class ProfileTracker {
    /** Takes the answer. */
    public interface Result {
        void success(Object value);
    }

    public final Result result;

    public ProfileTracker(Result result) {
        this.result = result;
    }
}
