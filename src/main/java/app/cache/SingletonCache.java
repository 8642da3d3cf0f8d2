/*
 * Keeps one SingletonCache per string key in a static map shared by all callers. getInstance
 * creates the entry the first time a key is seen and returns that same object for the key
 * afterwards. a checks the value field: when it is set, a builds its result from that value alone;
 * otherwise it builds it from the given source plus a CallbackDispatcher holding this cache.
 */
package app.cache;

import app.bridge.CallbackDispatcher;

import java.util.HashMap;


public final class SingletonCache<T> implements q00.w_2<T, T> {
    public static final HashMap<String, Object> instances = new HashMap<>();

    public T value;

    /**
     * Both the synchronized modifier and the inner block lock on SingletonCache.class, so the
     * check-then-put on the plain HashMap runs for one caller at a time. A repeated key returns
     * the existing instance.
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

    @Override // q00.w_2
    public final q00.r_2<T> a(q00.r_2<T> commentSingle) {
        T t = this.value;
        if (t != null) {
            return new e10.q_2<>(t);
        }
        return new e10.k_2<>(commentSingle, new CallbackDispatcher(this, 25));
    }
}
