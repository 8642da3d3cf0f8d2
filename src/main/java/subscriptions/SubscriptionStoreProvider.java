/*
 * Provider whose get creates a new, empty SubscriptionsCache on every call; the nested holder
 * gives one shared provider, created when the holder is first used.
 */
package subscriptions;

import injection.Provider;

public final class SubscriptionStoreProvider implements Provider<SubscriptionsCache> {

    public static final class InstanceHolder {
        public static final SubscriptionStoreProvider instance = new SubscriptionStoreProvider();
    }

    @Override
    public final SubscriptionsCache get() {
        return new SubscriptionsCache();
    }

}
