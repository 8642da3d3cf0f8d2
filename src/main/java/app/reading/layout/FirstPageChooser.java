/*
 * Page chooser variant that skips the inherited scoring and picks an image straight from the
 * article's candidate list.
 */
package app.reading.layout;

import android.content.Context;

import java.util.ArrayList;

import app.layout4.Article;
import app.layout4.Article2;

public final class FirstPageChooser extends PageChooser {
    public FirstPageChooser(Context context, int i, int i2) {
        super(context, i, i2);
    }

    @Override
    public final Article2 selectPage(Article article) {
        ArrayList<Article2> images;
        // Unlike the inherited version, which reads the article directly, a null article yields
        // null here.
        if (article == null) {
            return null;
        }
        // Link rects take priority, and a null or empty list falls back to the collected images,
        // the same source rule the parent uses.
        if (article.linkRects == null || article.linkRects.isEmpty()) {
            images = article.collectImages();
        } else {
            images = article.linkRects;
        }
        if (images != null) {
            return (Article2) s10.t_2.g0(images);
        }
        return null;
    }
}
