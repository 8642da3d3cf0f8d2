/*
 * Chooses which image of an article to show as its page preview, judged against a screen width and
 * height limit held in two fields. The constructor calls setSize, so both bounds are set before
 * selectPage runs. selectPage makes one pass over the candidates and keeps the best so far.
 */
package app.reading.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import app.layout4.Article;
import app.layout4.Article2;
import app.layout4.PageRect;

public class PageChooser {
    public int maxHeight;
    public int screenWidth;

    // Picks the image that fits the screen and whose aspect ratio is closest to 0.67.
    public Article2 selectPage(Article article) {
        // The target box is the full width with a height of 0.67 of it. For example, a width of
        // 1080 gives a target height of 723.
        Point point = new Point(this.screenWidth, (int) (((float) this.screenWidth) * 0.67f));
        int max = Math.max(this.screenWidth, this.maxHeight);
        float bestScale = 0.0f;
        float bestRatio = 0.0f;
        PageRect pageRect = null;
        Article2 selected = null;
        for (Article2 image : (article.linkRects == null || article.linkRects.isEmpty()) ? article.collectImages() : article.linkRects) {
            float scale = (((float) point.x) * 1.0f) / ((float) image.size.width);
            float ratio = (1.0f * ((float) image.size.width)) / ((float) image.size.height);
            // An image qualifies if, when scaled to the target width, its height fits within max,
            // the upscale is at most 7 and width/height is below 4. It replaces the current pick
            // if it is the first, if its ratio is nearer 0.67, or if it stays below the target
            // height while the previous pick was scaled so tall that the target is under 0.6 of
            // it. With no qualifying image the result is null.
            if (((float) image.size.height) * scale <= ((float) max) && scale <= 7.0f && ratio < 4.0f && (pageRect == null || ((double) Math.abs(ratio - 0.67f)) < ((double) Math.abs(bestRatio - 0.67f)) || ((float) image.size.height) * scale < ((float) point.y) && ((float) point.y) / (pageRect.height * bestScale) < 0.6f)) {
                selected = image;
                bestRatio = ratio;
                bestScale = scale;
                pageRect = image.size;
            }
        }
        return selected;
    }

    public PageChooser(Context context, int i, int i2) {
        setSize(context, i, i2);
    }

    public final void setSize(Context context, int i, int i2) {
        // A zero for either size falls back to the display metrics. The height limit is 80% of the
        // height, e.g. 2000 becomes 1600.
        if (i == 0 || i2 == 0) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.screenWidth = displayMetrics.widthPixels;
            this.maxHeight = (int) (displayMetrics.heightPixels * 0.8f);
            return;
        }
        this.screenWidth = i;
        this.maxHeight = (int) (i2 * 0.8f);
    }
}
