package app.views;

/** Makes the view holders of a list. */
public final class DefaultViewHolderFactory {
    private DefaultViewHolderFactory() {
    }

    /** Binds a value to a holder. */
    public interface Binder {
        Object apply(Object value) throws Exception;
    }
}
