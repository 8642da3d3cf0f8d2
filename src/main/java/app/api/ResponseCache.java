package app.api;

import android.util.LruCache;

/**
 * Answers of the service kept in memory by request, so a screen shown again need not ask again; emptied when the
 * reader's access changes (the hotspot status).
 */
public final class ResponseCache {
    public static final ResponseCache INSTANCE = new ResponseCache();

    /** Up to 64 answers by request key. */
    public final LruCache<String, Object> cache = new LruCache<>(64);

    private ResponseCache() {
    }
}
