package app.cache;

import app.bridge.CallbackDispatcher;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public final class SingletonCache<T> implements SingleTransformer<T, T> {
    public static final HashMap<String, Object> instances = new HashMap<>();

    public T value;

    /**
     * One cache per key for the whole process; the first request for a key creates it and the map
     * never shrinks.
     */
    public static synchronized <T> SingletonCache<T> getInstance(String str) {
        SingletonCache<T> singletonCache;
        synchronized (SingletonCache.class) {
            HashMap<String, Object> hashMap = instances;
            if (!hashMap.containsKey(str)) {
                hashMap.put(str, new SingletonCache());
            }
            singletonCache = (SingletonCache) hashMap.get(str);
        }
        return singletonCache;
    }

    /** The same as {@link #getInstance(String)}. */
    public static <T> SingletonCache<T> forKey(String str) {
        return getInstance(str);
    }

    @Override // reactive.SingleConverter
    public final SingleSource<T> apply(Single<T> commentSingle) {
        // Once value is set, later transforms emit it directly instead of subscribing upstream.
        T t = this.value;
        if (t != null) {
            return Single.just(t);
        }
        return commentSingle.doOnSuccess(new CallbackDispatcher(this, 25));
    }
}
