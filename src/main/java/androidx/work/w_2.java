package androidx.work;

import java.util.ArrayList;
import java.util.List;

import app.layout4.Article;
import app.social.Comment;

/**
 * Shared base of several small families: the flag-carrying values (subscription terms, article
 * change reasons), the flow's navigation listener, and item mappers. Each subclass overrides what
 * its family uses.
 *
 * @param <F> what a mapper reads
 * @param <T> what a mapper gives
 */
public class w_2<F, T> {
    /** The flag the subclass was built with. */
    public final boolean flag;

    public w_2() {
        this(false);
    }

    public w_2(boolean flag) {
        this.flag = flag;
    }

    /** Flow listener: the flow went back to its root screen. */
    public void r() {
    }

    /** Flow listener: an article was opened in the flow. */
    public void q(Article article, boolean fromPage, boolean animate) {
    }

    /** Flow listener: the comments of an article were asked for. */
    public void u(Article article, Comment comment) {
    }

    /** Mapper: one item mapped; a subclass that maps overrides this, the base hands it on unchanged. */
    @SuppressWarnings("unchecked")
    public T o(F from) {
        return (T) from;
    }

    /** Mapper: every item mapped in order. */
    @SuppressWarnings("unchecked")
    public List<T> p(List<?> items) {
        ArrayList<T> mapped = new ArrayList<>(items.size());
        for (Object item : items) {
            mapped.add(o((F) item));
        }
        return mapped;
    }
}
