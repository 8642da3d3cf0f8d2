package app.cache;

import app.bridge.CallbackDispatcher;

import java.util.HashMap;

import operators.SingleWithCallback;

import reactive.CommentSingle;
import reactive.SingleConverter;
import reactive.WebMessage;

public final class SingletonCache<T> implements SingleConverter<T, T> {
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

    @Override // reactive.SingleConverter
    public final WebMessage<T> transform(CommentSingle<T> commentSingle) {
        // Once value is set, later transforms emit it directly instead of subscribing upstream.
        T t = this.value;
        if (t != null) {
            return CommentSingle.of(t);
        }
        return new SingleWithCallback<>(commentSingle, new CallbackDispatcher(this, 25));
    }
}
