/*
 * One thumbnail cell of the page slider. bind attaches a page and a controller, sets the cell
 * width from the page bounds, and marks the cell current when the selected page falls within its
 * page range. updateImage then shows a cached PageImage or calls loadImage. loadImage reads the
 * controller's imageCache under its lock, falls back to a ThumbnailLoader on the io scheduler, and
 * applies the result on the main thread. The subscription is kept in loadTask so that cancelLoad
 * can drop it when the cell is rebound or emptied. Subclasses change the layout, width and image
 * height through the overridable getters.
 */
package com.evsanor.dravino.android.pageslider;

import app.feed.FeedViewHolderFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.DraviNoApp;

import app.bitmap.PageBitmaps;

import app.layout4.PageItem;

import app.pageslider.ThumbnailLoader;

import app.pdfcache.PdfDocumentController;

import ch.laregione.app.R;

import async.SingleTask;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.Functions;

import io.reactivex.internal.observers.ConsumerSingleObserver;

public class PageSliderPageView extends LinearLayout {

    /**
     * Read once when the class loads, from the running app's resources.
     */
    public static final int imageHeight = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height);
    private static final int imageWidth = DraviNoApp.getExistingInstance().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_width);

    public final View sliderRoot;
    public final View currentIndicator;
    public final View divider;
    public final TextView pageNumberText;
    public final View tintView;
    public final ImageView imagePreview;
    public final View logoView;

    public PageItem page;
    /**
     * Cell width in pixels set by bind; it is 0 while no page is bound.
     */
    public int imageWidth2;
    public PageSliderController controller;
    public ConsumerSingleObserver loadTask;
    public boolean loadRequested;
    /**
     * Comes from controller.getPageRange; it is null when the page is in no group, and then the
     * cell is never marked current.
     */
    public int[] pageRange;

    public PageSliderPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutId is called here, before a subclass's instance fields are set, so overrides
        // must return a value that does not depend on those fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        sliderRoot = findViewById(R.id.pageSliderRoot);
        currentIndicator = findViewById(R.id.viewSliderCurrent);
        divider = findViewById(R.id.viewDivider);
        pageNumberText = (TextView) findViewById(R.id.txtPageNumber);
        imagePreview = (ImageView) findViewById(R.id.imagePreview);
        tintView = findViewById(R.id.imageTint);
        logoView = findViewById(R.id.logo);
    }

    public static void applyImage(PageSliderPageView pageView, PageSliderController.PageImage image) {
        pageView.setImage(image);
    }

    public static int getImageHeight() {
        return imageHeight;
    }

    /**
     * The tint overlay shows only for tinted images, and the logo shows when the image is final or
     * has no bitmap. A non-final image with a bitmap therefore hides the logo.
     */
    private void setImage(PageSliderController.PageImage image) {
        Bitmap bitmap = image.bitmap;
        imagePreview.setImageBitmap(bitmap);
        tintView.setVisibility(image.tinted ? VISIBLE : INVISIBLE);
        logoView.setVisibility(image.isFinal || image.bitmap == null ? VISIBLE : INVISIBLE);
    }

    public final void bind(PageSliderController controller, PageItem newPage, PageItem selectedPage) {
        PageItem oldPage = page;
        page = newPage;

        // A null page hides the cell and cancels its load; controller and pageRange keep their old
        // values.
        setVisibility(newPage == null ? GONE : VISIBLE);
        if (page == null)  {
            imageWidth2 = 0;
            cancelLoad();
            return;
        }
        this.controller = controller;
        pageRange = controller.getPageRange(newPage);

        // Right-to-left layouts align the page number to the right.
        int gravity = newPage != null && newPage.layout.isRightToLeft() ? Gravity.RIGHT : Gravity.LEFT;
        pageNumberText.setGravity(gravity);
        imageWidth2 = computeWidth();
        sliderRoot.getLayoutParams().width = imageWidth2;
        if (FeedViewHolderFactory.isSdkAtLeastThree() && newPage != null) {
            pageNumberText.setText(newPage.label);
        }
        // For example, with pageRange {4,5}, a selected page 5 marks the cell current and a
        // selected page 6 does not.
        boolean isCurrent = selectedPage != null && pageRange != null
                && selectedPage.index >= pageRange[0]
                && selectedPage.index <= pageRange[pageRange.length - 1];

        currentIndicator.setVisibility(isCurrent ? VISIBLE : INVISIBLE);
        if (divider != null) {
            divider.setVisibility(isCurrent ? INVISIBLE : VISIBLE);
        }
        // Logo width is the cell width minus 10dp, capped at 60dp. A 50dp cell gives a 40dp logo,
        // and a 100dp cell gives 60dp (all in pixels).
        logoView.getLayoutParams().width = Math.min(imageWidth2 - FeedViewHolderFactory.dpToPx(10), FeedViewHolderFactory.dpToPx(60));

        // Only a change of page cancels the pending load and clears the picture; rebinding the
        // same page keeps both, which relies on PageItem equality.
        if (oldPage == null || !oldPage.equals(newPage)) {
            cancelLoad();
            imagePreview.setImageBitmap(null);
        }
        // With false, a load already in flight is left to finish instead of being restarted.
        updateImage(false);
    }

    /**
     * Takes the width PageBitmaps reports for the page at imageHeight; page must be bound.
     */
    public int computeWidth() {
        return PageBitmaps.decodeBoundsOptions(page.layout.getIssue(), page.index, imageHeight).outWidth;
    }

    /**
     * loadTask is set to null afterwards, so calling this again does nothing.
     */
    public final void cancelLoad() {
        if (loadTask != null && !loadTask.isDisposed()) {
            DisposableHelper.dispose(loadTask);
        }
        loadTask = null;
    }

    public final void loadImage() {
        cancelLoad();

        PageSliderController controller = this.controller;
        PageItem page = this.page;
        int pageImageHeight = getPageImageHeight();
        Single<PageSliderController.PageImage> source = null;
        // Locks on the cache object, the same lock the controller uses.
        synchronized (controller.imageCache) {
            PageSliderController.PageImage cached = controller.imageCache.get(page);
            if (cached != null) {
                Bitmap bitmap = cached.bitmap;
                // A recycled bitmap can no longer be drawn, so such an entry falls through to a
                // fresh load.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // the tint is dropped once the page itself has been downloaded
                    if (cached.tinted && !cached.isFinal) {
                        PdfDocumentController pageFilter = controller.pageFilter;
                        if (pageFilter != null && pageFilter.isPageLoaded(page.index)) {
                            // The shared cache entry is changed in place, so other cells that show
                            // this page also lose the tint.
                            cached.tinted = false;
                        }
                    }
                    // A cached image is still delivered through observeOn, so it is applied on the
                    // main thread after this method returns.
                    source = Single.just(cached);
                }
            }
        }
        if (source == null) {
            // Height comes from getPageImageHeight, which subclasses can override.
            source = SingleTask.toSingle(new ThumbnailLoader(controller, page, pageImageHeight)).subscribeOn(Schedulers.io());
        }

        ConsumerSingleObserver<PageSliderController.PageImage> subscriber =
                new ConsumerSingleObserver<>(image -> applyImage(this, image), Functions.ERROR_CONSUMER);
        source.observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        loadTask = subscriber;
    }

    /**
     * With now set, loading always restarts. Otherwise a load already in flight is left alone, and
     * when there is none, a usable cached image is shown or a load is started.
     */
    public final void updateImage(boolean now) {
        if (page == null) {
            return;
        }
        loadRequested = true;
        if (now) {
            loadImage();
        } else if (loadTask == null || loadTask.isDisposed()) {
            PageSliderController controller = this.controller;
            PageItem page = this.page;
            PageSliderController.PageImage image;
            synchronized (controller.imageCache) {
                PageSliderController.PageImage cached = controller.imageCache.get(page);
                // a tinted preview is outdated once the page itself has been downloaded
                if (cached != null && !cached.isFinal && cached.tinted) {
                    PdfDocumentController pageFilter = controller.pageFilter;
                    if (pageFilter != null && pageFilter.isPageLoaded(page.index)) {
                        controller.imageCache.remove(page);
                    }
                }
                image = controller.imageCache.get(page);
            }
            // Here an entry with a null bitmap counts as usable and setImage shows the logo,
            // whereas loadImage only reuses entries that have a non-recycled bitmap.
            if (image != null && (image.bitmap == null || !image.bitmap.isRecycled())) {
                setImage(image);
            } else {
                loadImage();
            }
        }
    }

    public int getLayoutId() {
        return R.layout.page_slider_page;
    }

    public int getImageWidth() {
        return imageWidth2;
    }

    /**
     * Height passed to ThumbnailLoader in loadImage.
     */
    public int getPageImageHeight() {
        return imageHeight;
    }

}
