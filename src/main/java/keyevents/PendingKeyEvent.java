package keyevents;

/**
 * A key event sent to the Flutter side, waiting for the answer whether it was handled.
 */
public final class PendingKeyEvent {
    /** Told whether the event was handled. */
    public final Object responseCallback;

    public PendingKeyEvent(Object responseCallback) {
        this.responseCallback = responseCallback;
    }
}
