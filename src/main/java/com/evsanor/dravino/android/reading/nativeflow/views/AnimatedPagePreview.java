/*
 * Shows a page preview image that it loads through Glide and swaps in with a slide-and-fade
 * animation. loadPage skips a URL it already holds, cancels the earlier pending load, and renders
 * through a PdfRenderKey when a PDF controller and an article with a publication are present. The
 * loaded image is scaled to cover the preview's size, then either posted for direct display or
 * animated with the two image and container pairs. animateVisibility fades the whole preview,
 * making it visible at the start of a fade-in and gone at the end of a fade-out.
 * setPdfDocumentController must be called before loadPage for PDF rendering to be used.
 */
package com.evsanor.dravino.android.reading.nativeflow.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.bridge.ShowDrawableTask;
import app.bridge.StartAnimationTask;
import app.layout4.Article;
import app.pdf2.PdfRenderKey;
import app.pdfcache.PdfDocumentController;
import app.reading.layout.PreviewAlphaListener;

import ch.laregione.app.R;

import com.applovin.impl.adview.s_2;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;

public class AnimatedPagePreview extends FrameLayout {

    public static final int DEFAULT_STATE = 0;

    private static final int FLIP_DURATION_1 = 400;
    /**
     * The incoming page slides in faster than the outgoing one slides out: 400 ms out, 266 ms in.
     */
    private static final int FLIP_DURATION_2 = 266;

    public ImageView previewImage1;
    public ImageView previewImage2;

    public View previewContainer1;
    public View previewContainer2;

    /**
     * The URL last requested; loadPage compares it to skip repeats, and a failed load clears it.
     */
    public String pageUrl;
    /**
     * Glide's future for the current request, kept so that a newer loadPage can cancel it.
     */
    public FutureTarget<Drawable> pendingLoad;

    public PdfDocumentController pdfDocumentController;

    public AnimatedPagePreview(Context context) {
        super(context);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnimatedPagePreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setPdfDocumentController(PdfDocumentController pdfDocumentController) {
        this.pdfDocumentController = pdfDocumentController;
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.animated_page_preview, this);

        previewImage1 = findViewById(R.id.page_preview_1);
        previewImage2 = findViewById(R.id.page_preview_2);

        previewContainer1 = findViewById(R.id.page_preview_container_1);
        previewContainer2 = findViewById(R.id.page_preview_container_2);
    }


    public final void loadPage(Article article, final String pageUrl, final boolean previousPage, final boolean animate) {
        // A null URL, or the one already loaded or loading, leaves the preview unchanged.
        if (pageUrl == null || pageUrl.equals(this.pageUrl)) {
            return;
        }

        if (pendingLoad != null) {
            // Cancelling first keeps a slower earlier load from showing an outdated page after
            // this one.
            pendingLoad.cancel(true);
        }
        this.pageUrl = pageUrl;
        // By default Glide loads the URL itself; the PDF key below replaces it.
        Object key = pageUrl;
        RequestManager requestManager = Glide.with(previewImage2.getContext());

        if (pdfDocumentController != null && article != null && article.issueRef != null && article.issueRef.getPublication() != null) {
            // Renders the article's page through the PDF controller instead of fetching the URL;
            // the URL is still stored for the repeat check.
            key = new PdfRenderKey(pdfDocumentController, article.page, false);
        }

        pendingLoad = requestManager.load(key)
                .listener(new AnimatedPagePreviewHolder(this) {
                    @Override
                    public boolean onResourceReady(Drawable drawable) {
                        drawable = cropDrawable(drawable);

                        // Without animation the cropped image is posted to the first image view's
                        // queue along with this listener.
                        if (!animate) {
                            previewImage1.post(new ShowDrawableTask(5, this, drawable));
                            return true;
                        }

                        // The slide covers half the preview width, e.g. 600 px gives 300, so the
                        // old page moves right by 300; a previous page negates it so the old page
                        // moves left.
                        int previewImageW = previewImage1.getWidth();
                        int this_tx = previewImageW / 2;
                        if (previousPage) {
                            this_tx = -this_tx;
                        }

                        Animation slideOut =
                                createSlideAnimation(0, this_tx, 1, 0, FLIP_DURATION_1);

                        // The new page enters from the opposite side, e.g. from -300 to 0 when the
                        // old page leaves towards +300, fading in from 0 to 1.
                        int next_tx = -this_tx;
                        Animation slideIn =
                                createSlideAnimation(next_tx, 0, 0, 1, FLIP_DURATION_2);

                        // slideOut carries a listener holding the new drawable; both animations
                        // and the drawable go to a task posted on the first container.
                        slideOut.setAnimationListener(new PreviewAnimationListener(this, drawable));
                        previewContainer1.post(new StartAnimationTask(this, drawable, slideOut, slideIn, 1));
                        return false;
                    }

                    // Scales the page to cover the preview, centering it horizontally when it is wider.
                    private Drawable cropDrawable(Drawable drawable) {
                        int h = previewImage1.getHeight();
                        int w = previewImage1.getWidth();

                        // Before the view is laid out its size is 0, so the drawable is returned
                        // unscaled.
                        if (w == 0 || h == 0) {
                            return drawable;
                        }

                        // The loaded resource must be a BitmapDrawable for this cast.
                        BitmapDrawable previewDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = previewDrawable.getBitmap();

                        float scale;
                        float tx;

                        // Compares aspect ratios without division: a page wider than the view is
                        // scaled to its height and centred, e.g. 1000x1000 into 500x800 scales by
                        // 0.8 and shifts by (500 - 800) / 2 = -150; otherwise it is scaled to the
                        // width and kept at the top.
                        if (bitmap.getWidth() * h > bitmap.getHeight() * w) {
                            scale = h / (float) bitmap.getHeight();
                            tx = (w - bitmap.getWidth() * scale) * .5f;
                        } else {
                            scale = w / (float) bitmap.getWidth();
                            tx = 0;
                        }

                        Matrix matrix = new Matrix();
                        matrix.setScale(scale, scale);
                        matrix.postTranslate((int) (tx + 0.5f), 0);

                        // The result has exactly the view's size and keeps the source bitmap's
                        // config, or uses RGB_565 when it has none.
                        Bitmap dest = Bitmap.createBitmap(w, h, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.RGB_565);
                        Canvas canvas = new Canvas(dest);
                        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                        canvas.drawBitmap(bitmap, matrix, p);
                        // Detaches the canvas from the new bitmap once drawing is done.
                        canvas.setBitmap(null);
                        bitmap = dest;

                        return new BitmapDrawable(previewImage1.getResources(), bitmap);
                    }

                    @Override
                    public void onLoadFailed(GlideException exception) {
                        // Clearing the URL lets a later loadPage with the same URL try again
                        // instead of being skipped.
                        AnimatedPagePreview.this.pageUrl = null;
                        AnimatedPagePreview.this.post(new s_2(AnimatedPagePreview.this, 9));
                    }})
                // original image size
                .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public final void animateVisibility(final int visibility, int duration, float ... state) {
        // The alpha values passed as state are animated in order, e.g. 0f then 1f to fade in; each
        // update goes to PreviewAlphaListener.
        ValueAnimator animator = ValueAnimator.ofFloat(state);

        animator.setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new PreviewAlphaListener(this));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding waits until the fade ends so the fade-out stays visible.
                if(visibility == View.GONE) {
                    previewContainer1.setVisibility(visibility);
                    previewContainer2.setVisibility(visibility);
                    setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Showing happens at the start so the fade-in can be seen; a visibility other than
                // VISIBLE or GONE, such as INVISIBLE, is applied in neither callback.
                if(visibility == View.VISIBLE) {
                    setVisibility(visibility);
                    previewContainer1.setVisibility(visibility);
                    previewContainer2.setVisibility(visibility);
                }
            }
        });
        animator.start();
    }

    private static AnimationSet createSlideAnimation(float fromXDelta, float toXDelta, float fromAlpha, float toAlpha, int duration) {
        // true makes the translation and the fade share one interpolator; both run for the same
        // duration and move only horizontally.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        AlphaAnimation alpha = new AlphaAnimation(fromAlpha, toAlpha);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(duration);
        return set;
    }
}
