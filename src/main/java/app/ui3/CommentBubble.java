/*
 * Marks an article's title area on a page for a comment bubble. Three shared paints serve every
 * bubble; they are coloured from the app's resources once, when the class loads. Each instance
 * keeps the article, its y position and the rectangle of the title's first item. Equality and
 * hashing use only that rectangle.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import ch.laregione.app.R;

import app.DraviNoApp;
import app.layout4.Article;
import app.layout4.PageRect;
import app.layout4.TextBlock;

public class CommentBubble {
    /**
     * Text is centred, so the x given when drawing is the middle of the label.
     */
    public static final TextPaint textPaint = new TextPaint();
    public static final Paint likePaint = new Paint();
    public static final Paint hatePaint = new Paint();

    static {
        likePaint.setColor(DraviNoApp.getExistingInstance().appContext.getResources().getColor(R.color.comment_bubble_like));
        likePaint.setAntiAlias(true);

        hatePaint.setColor(DraviNoApp.getExistingInstance().appContext.getResources().getColor(R.color.comment_bubble_hate));
        hatePaint.setAntiAlias(true);

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final int position;
    public RectF bounds;
    public int state;
    public Bitmap avatar;
    public float scale;

    public final Article article;

    public CommentBubble(Article article) {
        this.article = article;
        position = article.y;
        // bounds stays null when the title's item list is null or empty.
        TextBlock title = article.getTitle(false);
        if (title.items != null
                && title.items.size() > 0) {

            bounds = new RectF(((PageRect) title.items.get(0)).toRect());
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Two bubbles are equal when their rectangles are equal, whatever their article or state;
        // two bubbles without bounds are also equal.
        return o instanceof CommentBubble &&
                (bounds != null ? bounds.equals(((CommentBubble) o).bounds)
                        : ((CommentBubble) o).bounds == null);
    }

    @Override
    public final int hashCode() {
        // Null bounds hash to 0, matching equals, which treats all bubbles without bounds as the
        // same.
        return bounds != null ? bounds.hashCode() : 0;
    }
}
