package app.dialog;

/**
 * Callback types of the dialog helpers.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * Turns a loaded value into the result the caller shows (an RxJava mapper; RetryHandler kind 3
     * maps a similar-stories JSON page to its feed items).
     */
    public interface Listener extends io.reactivex.functions.Function<Object, Object> {
        @Override
        Object apply(Object value) throws Exception;
    }
}
