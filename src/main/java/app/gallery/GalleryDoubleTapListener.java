/*
 * Toggles a gallery page's data overlay on a single tap. The hidden flag lives on the shared
 * ArticleGallery, so pages created later start with it, but only the tapped page's view is updated
 * here; 4 and 0 are View.INVISIBLE and View.VISIBLE. Every callback returns false, leaving the
 * event unconsumed.
 */
package app.gallery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import ch.laregione.app.R;

import com.evsanor.dravino.android.reading.simple.ArticleGallery;

public final class GalleryDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final View emptyView;
    public final GalleryPagerAdapter galleryPagerAdapter;

    public GalleryDoubleTapListener(GalleryPagerAdapter galleryPagerAdapter, View emptyView) {
        this.galleryPagerAdapter = galleryPagerAdapter;
        this.emptyView = emptyView;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        ArticleGallery gallery = this.galleryPagerAdapter.gallery;
        gallery.dataLayoutHidden = !gallery.dataLayoutHidden;
        this.emptyView.findViewById(R.id.dataLayout).setVisibility(gallery.dataLayoutHidden ? 4 : 0);
        return false;
    }
}
