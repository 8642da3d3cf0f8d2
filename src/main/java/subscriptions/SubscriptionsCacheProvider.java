package subscriptions;

import injection.Provider;

/**
 * Provider that returns a new, empty SubscriptionsCache on each get, so callers get no cache
 * sharing from it; InstanceHolder holds its single shared provider object.
 */
public final class SubscriptionsCacheProvider implements Provider<SubscriptionsCache> {

    public static final class InstanceHolder {
        public static final SubscriptionsCacheProvider instance = new SubscriptionsCacheProvider();
    }

    @Override
    public final SubscriptionsCache get() {
        return new SubscriptionsCache();
    }

}
