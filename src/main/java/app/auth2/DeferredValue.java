package app.auth2;

/**
 * A value made only when a background task asks for it: the task calls the factory on its thread.
 */
public final class DeferredValue<T> {
    public interface Factory<T> {
        T create() throws Exception;
    }

    public final Factory<T> factory;

    public DeferredValue(Factory<T> factory) {
        this.factory = factory;
    }
}
