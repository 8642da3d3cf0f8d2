/*
 * Horizontal pager of full-width article images with a black background, a 10 dp gap between pages
 * and a custom page transformer. maxWidthOf gives the widest an image should be shown: the width
 * of the host activity window's visible display frame. When that frame is still empty, it falls
 * back to the screen's pixel width.
 */
package com.evsanor.dravino.android.reading.simple;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.viewpager.widget.ViewPager;

import app.feed.FeedViewHolderFactory;
import app.navigation.Router;

import pager.GalleryPageTransformer;

public class ArticleGallery extends ViewPager {

    /**
     * Not read by the pager code here.
     */
    public boolean suppressScroll = false;

    /** Whether the captions of the gallery's pages are hidden (a double tap toggles it for all). */
    public boolean dataLayoutHidden = false;

    /** The widest an image of [gallery] is shown: the width of the visible window frame. */
    public static int maxWidthOf(ArticleGallery gallery) {
        return gallery.getImageMaxWidth();
    }

    public ArticleGallery(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundColor(Color.BLACK);
        setPageMargin(FeedViewHolderFactory.dpToPx(10));
        setPageTransformer(true, new GalleryPageTransformer());
    }

    private Rect getDisplayRectangle() {
        Rect rectangle = new Rect();
        // The context must resolve to an activity, since its window's decor view supplies the
        // frame.
        Window window = Router.RouterResolver.findActivity(getContext()).getWindow();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rectangle);
        return rectangle;
    }

    private int getImageMaxWidth() {
        int displayWidth = getDisplayRectangle().width();
        // A zero width means no visible frame has been reported yet.
        if (displayWidth == 0) {
            return getResources().getDisplayMetrics().widthPixels;
        }
        return displayWidth;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
