package app.collections.api;

import injection.Factory;

/**
 * Factory that returns a new EmptyResult on each get; Holder keeps one shared factory instance.
 */
public final class EmptyResultProvider implements Factory {
    public static final class Holder {
        public static final EmptyResultProvider instance = new EmptyResultProvider();
    }

    @Override
    public final Object get() {
        return new EmptyResult();
    }
}
