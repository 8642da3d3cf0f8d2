/*
 * Holds one concurrent map from Long keys to Single streams of subscription lists; the map starts
 * empty and is public, so callers read and fill it directly.
 */
package subscriptions;

import com.evsanor.dravino.android.registration.Subscription;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;

public final class SubscriptionsCache {
    public final ConcurrentHashMap<Long, Single<List<Subscription>>> subscriptionsCache = new ConcurrentHashMap<>();
}
