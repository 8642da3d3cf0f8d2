package app.collections.api;

import injection.Factory;

/**
 * Factory that returns a new CollectionRepository on each get; Holder keeps one shared factory
 * instance.
 */
public final class ManagerProvider implements Factory {
    public static final class Holder {
        public static final ManagerProvider instance = new ManagerProvider();
    }

    @Override
    public final Object get() {
        return new CollectionRepository();
    }
}
