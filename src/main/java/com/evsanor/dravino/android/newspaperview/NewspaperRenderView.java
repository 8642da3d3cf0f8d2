/*
 * CoordinatorLayout that hosts one page renderer, single-page or double-page as chosen by a styled
 * attribute, plus a pool of LogoLoaderLayout overlays that show loading progress for each page.
 * updateLogoLoader picks or creates a loader for a page tag and positions it horizontally. After
 * setPdfDocumentController has been called, it also fills the loader's progress from the
 * controller's open page ranges through updateLoaderProgress. Nothing in this class removes
 * loaders from the pool; a loader is reused when its tag is null or equals the requested tag.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.dravino.android.view.LogoLoaderLayout;

import app.pdfcache.PageRange;
import app.pdfcache.PdfDocumentController;

import java.util.ArrayList;

public class NewspaperRenderView extends CoordinatorLayout {
    public final BaseRenderView pageView;
    public final ArrayList<LogoLoaderLayout> logoLoaders = new ArrayList<>();

    public PdfDocumentController pdfController;

    public NewspaperRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewspaperRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                AttrIds.themeAttrs, defStyleAttr, 0);
        // Attribute index 0 of AttrIds.themeAttrs selects the renderer: 0, which is also the
        // default when the attribute is unset, gives SinglePageNewspaperView, and any other value
        // gives DoublePageNewspaperView.
        int type = styledAttributes.getInt(0, 0);
        this.pageView = type == 0 ? new SinglePageNewspaperView(context, null) : new DoublePageNewspaperView(context, null);

        // The page view is added at index 0 so that it sits beneath the loader overlays added
        // later.
        addView(pageView, 0);
        styledAttributes.recycle();
    }

    public BaseRenderView getCurrent() {
        return pageView;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // A double-page view also gets every intercepted event dispatched to it directly, before
        // the normal interception decision; a single-page view receives events only through
        // regular dispatch.
        if (pageView instanceof DoublePageNewspaperView) {
            pageView.dispatchTouchEvent(event);
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        this.pdfController = pdfDocumentController;
    }

    public final void updateLogoLoader(Integer tag, float x, boolean hideLogo, boolean hideProgress) {
        // Reuse a loader that is free or already bound to this tag
        LogoLoaderLayout loader = null;
        for (LogoLoaderLayout item : this.logoLoaders) {
            // Tags are compared by value, so two different Integer objects with equal values
            // match the same loader.
            if (item.getTag() == null || item.getTag().equals(tag)) {
                loader = item;
                break;
            }
        }

        // A new loader hides its first progress bar and shows the second one with a max of 100,
        // which matches the 0–100 values set by updateLoaderProgress; CoordinatorLayout gravity
        // centres it vertically.
        if (loader == null) {
            loader = new LogoLoaderLayout(getContext(), null);
            loader.getProgressBar().setVisibility(View.GONE);
            loader.getProgressBar2().setMax(100);
            loader.getProgressBar2().setVisibility(View.VISIBLE);
            addView(loader);
            ((LayoutParams)
                    loader.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            this.logoLoaders.add(loader);
        }
        loader.setTag(tag);
        loader.setLogoVisibility(hideLogo ? INVISIBLE : VISIBLE);
        loader.getProgressBar2().setVisibility(!hideProgress ? VISIBLE : GONE);
        // The loader is shifted left by half its logo width so the logo is centred on x; for
        // example, x = 300 with a 40 px logo gives a translation of 280.
        loader.setTranslationX(x - loader.getLogoWidth() / 2.0F);
        if (this.pdfController != null) {
            updateLoaderProgress(tag, loader);
        }
    }

    public final void updateLoaderProgress(Integer tag, LogoLoaderLayout loader) {
        PdfDocumentController pdfDocumentController = this.pdfController;
        // The tag is auto-unboxed here, so a null tag throws.
        int page = tag;
        int progress = 0;
        // Without a single open document, progress comes from the first PageRange whose inclusive
        // range contains the page, read while holding the map's lock; with a document, the page
        // counts as fully loaded. Example: page 7 in a range 5..9 with progress 40 shows 40.
        if (pdfDocumentController.m_pdfDocument == null) {
            synchronized (pdfDocumentController.m_openDocuments) {
                for (PageRange key : pdfDocumentController.m_openDocuments.keySet()) {
                    if (page >= key.firstPage && page <= key.lastPage) {
                        progress = key.progress;
                        break;
                    }
                }
            }
        } else {
            progress = 100;
        }
        // A progress of 0 or less (which includes no matching range) or exactly 100 shows an
        // indeterminate bar; values in between show determinate progress.
        loader.getProgressBar2().setIndeterminate(progress <= 0 || progress == 100);
        loader.getProgressBar2().setProgress(progress);
    }
}
