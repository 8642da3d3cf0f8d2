/*
 * Holds one page's rendering state: two cancellable async tasks, the current page and its
 * rectangles, and small LRU caches of rectangles and text labels keyed by string. clearCaches()
 * cancels both tasks, drops the page state and empties both caches. pendingKeys is left untouched
 * by that reset.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.RectF;

import java.util.List;

import app.layout4.PageItem;
import app.layout4.TitleLabel;

public final class RenderCacheHolder {
    public y00.f_2 fetchTask;
    public List<RectF> rects;
    public y00.k_2 loadTask;
    public PageItem page;
    /**
     * Capacity 1, so caching a second key evicts the first.
     */
    public final androidx.collection.LruCache<String, List<TitleLabel>> pageTextCache = new androidx.collection.LruCache<>(1);
    public final o10.b_2<String> pendingKeys = new o10.b_2<>();
    /**
     * Holds at most three entries.
     */
    public final androidx.collection.LruCache<String, List<RectF>> rectCache = new androidx.collection.LruCache<>(3);

    public final void clearCaches() {
        y00.k_2 loadTask = this.loadTask;
        if (loadTask != null) {
            v00.b_2.dispose(loadTask);
        }
        this.loadTask = null;
        y00.f_2 fetchTask = this.fetchTask;
        if (fetchTask != null) {
            v00.b_2.dispose(fetchTask);
        }
        this.fetchTask = null;
        this.page = null;
        this.rects = null;
        // Each cache is emptied while holding its own monitor, so other code that reads or writes
        // these caches must lock the same object to stay consistent.
        synchronized (this.rectCache) {
            androidx.collection.LruCache<String, List<RectF>> rectCache = this.rectCache;
            if (rectCache != null) {
                try {
                    // A max size of -1 makes the androidx LruCache evict every entry. A failure is
                    // only logged, so the text cache below is still cleared.
                    rectCache.trimToSize(-1);
                } catch (Exception e) {
                    t80.a_2.a(e);
                }
            }
        }
        synchronized (this.pageTextCache) {
            androidx.collection.LruCache<String, List<TitleLabel>> pageTextCache = this.pageTextCache;
            if (pageTextCache != null) {
                try {
                    pageTextCache.trimToSize(-1);
                } catch (Exception e) {
                    t80.a_2.a(e);
                }
            }
        }
    }
}
