package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Gallery page motion: the page in view is shown whole, and a page sliding out shrinks a little
 * and fades, down to 85% size and half opacity one full page away.
 */
public final class GalleryPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
