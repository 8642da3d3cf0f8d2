package common;

/** Dialog callbacks. */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Told when the dialog closed. */
    public interface CloseListener {
        void onClose();
    }
}
