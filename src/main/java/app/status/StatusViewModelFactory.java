package app.status;

import zy.e_2;

/**
 * StatusViewModelFactory - Provider that creates a new [StatusViewModel] on each call.
 */
public final class StatusViewModelFactory implements e_2 {

    /**
     * Holder for the shared factory instance.
     */
    public static final class Holder {
        /**
         * One shared factory; it keeps no state, so sharing it is fine.
         */
        public static final StatusViewModelFactory INSTANCE = new StatusViewModelFactory();
    }

    /**
     * Construct a new StatusViewModel instance.
     */
    @Override
    public final Object get() {
        // Every call builds a fresh view model with its own subscriptions; nothing is cached.
        return new StatusViewModel();
    }
}
