package app.images;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Glide model of an image URL cached under a key of its own (the image request's key), so the same
 * image is found in the cache whatever changes in the URL (e.g. its access ticket).
 */
public final class CacheKeys extends GlideUrl {

    private final String key;

    private CacheKeys(String url, String key) {
        super(url);
        this.key = key;
    }

    /** The model of {@code url}, cached under {@code key} (its text). */
    public static CacheKeys create(String url, Object key) {
        return new CacheKeys(url, String.valueOf(key));
    }

    @Override
    public String getCacheKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKeys && ((CacheKeys) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
