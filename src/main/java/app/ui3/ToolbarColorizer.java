/*
 * Colours an article screen's bar and its source header. updateContent paints root with
 * backgroundColor, sets textColor on the bar's Toolbar and tints its icons through tintToolbar. It
 * then fills the source views of the ArticleDetailsView with a masthead image, a Glide-loaded logo
 * or plain text. Subclasses must also be ArticleScrollTarget and DetailsHost, because
 * updateContent casts this to both. animateSlide moves a bar while VisibilityAnimatorListener
 * keeps animating true.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.DraviNoApp;
import app.article.popup.ArticleDrawableTarget;
import app.article.popup.OpenSource;
import app.article.popup.PlainTitleTarget;
import app.feed.FeedViewHolderFactory;
import app.layout4.Article;
import app.layout4.Issue;
import logging.Logger;
import app.reading.ArticleScrollTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import utils.ThemeUtils;
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView.DetailsHost;

public abstract class ToolbarColorizer {
    /**
     * The bar container; it may itself be a Toolbar or hold one as a direct child.
     */
    public ViewGroup root;
    public View[] bars;
    /**
     * True between the start and end callbacks of a slide started by animateSlide.
     */
    public boolean animating;

    /**
     * Colours applied by updateContent; comparing textColor with the default also decides whether
     * images may be shown.
     */
    public int textColor;
    public int backgroundColor;

    /**
     * Slides the view to offsetTop pixels over 250 ms. setListener replaces any listener already
     * on the view's animator, and a ViewPropertyAnimator starts on its own without a start() call.
     */
    public final void animateSlide(int offsetTop, View toolbar) {
        toolbar.animate()
            .translationY(offsetTop)
            .setDuration(250L)
            .setInterpolator(new AccelerateInterpolator())
            .setListener(new VisibilityAnimatorListener(this));
    }

    public abstract void applyColors(int textColor, int backgroundColor);

    /** A scroll of the content under the bars: top is the scroll position, dy the change since the last report. */
    public abstract void onScroll(int top, int dy);

    /**
     * Tints direct ImageButton children, such as the navigation button, plus action menu icons and
     * other image views inside the action menu. SRC_ATOP keeps each icon's shape and alpha but
     * fills it with the colour.
     */
    public static void tintToolbar(Toolbar toolbar, int color) {
        for(int a = 0; a < toolbar.getChildCount(); ++a) {
            // Assign the current element in the toolbar
            final View v = toolbar.getChildAt(a);
            // Create a colour filter for the icon
            final PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            if(v instanceof ImageButton) {
                final ImageButton imgv = (ImageButton)v;
                imgv.setColorFilter(filter);
            }

            // The second level - Action Menu (i.e. overflow)
            if(v instanceof ActionMenuView) {
                for(int x = 0; x < ((ActionMenuView) v).getChildCount(); ++x) {
                    final View innerView = ((ActionMenuView) v).getChildAt(x);

                    // Action items draw their icons as compound drawables, so each slot that is
                    // non-null now is queued for tinting and null slots are skipped.
                    if(innerView instanceof ActionMenuItemView) {
                        ActionMenuItemView menuView = (ActionMenuItemView) innerView;
                        final int drawablesCount = menuView.getCompoundDrawables().length;
                        for(int j = 0; j < drawablesCount; ++j) {
                            if(menuView.getCompoundDrawables()[j] != null) {
                                // Tint each drawable on the view's message queue
                                innerView.post(new ColorFilterRunnable(innerView, j, 0, filter));
                            }
                        }
                    } else if (innerView instanceof ImageView){
                        ((ImageView) innerView).setColorFilter(filter);
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless colorize is true. Text and icon colours go to root itself when it is a
     * Toolbar. Otherwise they go only to the first Toolbar among root's direct children; deeper
     * Toolbars are not searched.
     */
    public final void updateContent(boolean colorize) {
        if (!colorize) {
            return;
        }
        int backgroundToSet = backgroundColor;

        final ViewGroup toolbar = root;

        toolbar.setBackgroundColor(backgroundToSet);

        if ((toolbar instanceof Toolbar)) {
            final Toolbar toolbar2 = (Toolbar)toolbar;
            toolbar2.setTitleTextColor(textColor);
            toolbar2.setSubtitleTextColor(textColor);
            // The same colour goes to title, subtitle and icons, so they stay one colour against
            // backgroundColor.
            tintToolbar(toolbar2, textColor);
        } else {
            for (int index = 0; index < toolbar.getChildCount(); index++) {

                final View childView = toolbar.getChildAt(index);
                if (childView instanceof Toolbar) {
                    Toolbar child = (Toolbar) childView;
                    child.setTitleTextColor(textColor);
                    child.setSubtitleTextColor(textColor);
                    tintToolbar(child, textColor);
                    break;
                }
            }
        }

        // Images are allowed only when showLogo is set or the text colour is still the default.
        // With a custom text colour and showLogo false, every path below ends in plain text.
        boolean enhanced = ((ArticleScrollTarget) this).showLogo || textColor == ((ArticleScrollTarget) this).defaultTextColor;

        ArticleDetailsView detailsView = ((DetailsHost) this).getDetailsView();

        boolean isNight = ThemeUtils.isNightMode(detailsView.getContext());
        Article article = detailsView.article;
        // issue is only ever taken from the article, so inside the issue branch article is
        // non-null.
        Issue issue = null;
        if (article != null) {
            issue = article.issueRef;
        }
        String url = null;
        String text = null;

        if (issue != null) {
            // Night mode uses the white masthead file and day mode the colour one. When the
            // matching file is missing, the thumbnail URL (night) or image URL (day) for a 24dp
            // height is used instead.
            if ((issue.getPublication() != null)
                && issue.getPublication().getWhiteMastheadDir().exists()
                && isNight) {
                if (enhanced) {
                    try {
                        // decodeFile returns null when the file cannot be decoded. The throw sends
                        // that case to the catch, which logs it and lets the method go on to the
                        // text steps instead of returning.
                        final Drawable drawable = new BitmapDrawable(detailsView.sourceTitleView.getResources(), BitmapFactory.decodeFile(issue.getPublication().getWhiteMastheadDir().getAbsolutePath()));
                        if (((BitmapDrawable) drawable).getBitmap() == null)
                            throw new IllegalStateException("Masthead could not be decoded");
                        if (detailsView.sourceLogoView != null) {
                            // The masthead goes to the left of the logo view when the layout has
                            // one, otherwise to the left of the title view. The title text is then
                            // cleared so only the image shows.
                            detailsView.sourceLogoView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        } else {
                            detailsView.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                        detailsView.sourceTitleView.setText("");
                        // Returning here skips the text and Glide steps, so a decoded masthead
                        // takes precedence over them.
                        return;
                    } catch (Throwable e) {
                        Logger.logError(e);
                    }
                }
            } else if ((issue.getPublication() != null)
                && issue.getPublication().getColorMastheadDir().exists()
                && !isNight) {
                if (enhanced) {
                    try {
                        final Drawable drawable = new BitmapDrawable(detailsView.sourceTitleView.getResources(), BitmapFactory.decodeFile(issue.getPublication().getColorMastheadDir().getAbsolutePath()));
                        if (((BitmapDrawable) drawable).getBitmap() == null)
                            throw new IllegalStateException("Masthead could not be decoded");
                        if (detailsView.sourceLogoView != null) {
                            detailsView.sourceLogoView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        } else {
                            detailsView.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        }
                        detailsView.sourceTitleView.setText("");
                        return;
                    } catch (Throwable e) {
                        Logger.logError(e);
                    }
                }
            } else if (issue.hasThumbUrl() && isNight) {
                // The URL is loaded only if enhanced is true; otherwise it goes unused and text is
                // shown.
                url = issue.getThumbUrlForHeight(FeedViewHolderFactory.dpToPx(24));
            } else if (issue.hasImageUrl() && !isNight) {
                url = issue.getImageUrlForHeight(FeedViewHolderFactory.dpToPx(24));
            }

            if (issue.getName() != null) {
                text = issue.getName();
            } else if (article.getTitle(true) != null) {
                text = article.getTitle(true).text;
            }

        } else if (article != null) {
            if (article.getTitle(true) != null) {
                text = article.getTitle(true).text;
            } else if (DraviNoApp.getExistingInstance().getAppConfiguration().sourceTitle.enabled && !DraviNoApp.getExistingInstance().getAppConfiguration().headerImage.enabled && detailsView.canShowSource()) {
                text = article.source.getCreatorName();
            }
        }

        // Neither Glide branch applies the computed text; it is set only in the final branch, and
        // the targets receive just the details view. The header-image branch also needs both
        // config flags on and a mode other than SmartFlow.
        if (url != null && enhanced) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(detailsView.sourceTitleView.getContext()).asBitmap().load(url);
            // Results are delivered on the main thread (Glide's default callback executor).
            ((RequestBuilder) requestBuilder).into((Target) (Object) new PlainTitleTarget(detailsView));
        } else if (DraviNoApp.getExistingInstance().getAppConfiguration().sourceTitle.enabled
                && DraviNoApp.getExistingInstance().getAppConfiguration().headerImage.enabled
                && detailsView.mode != OpenSource.SmartFlow
                && enhanced) {
            // The source builds a drawable request with no model of its own, sized screen width x 24dp.
            RequestBuilder requestBuilder = Glide.with(detailsView.sourceTitleView.getContext()).asDrawable()
                    .apply(RequestOptions.overrideOf(FeedViewHolderFactory.getScreenSize(detailsView.sourceTitleView.getContext()).x, FeedViewHolderFactory.dpToPx(24)));
            requestBuilder.into((Target) (Object) new ArticleDrawableTarget(detailsView));
        } else {
            // Fallback: clears any earlier logo drawable, so a previous masthead does not remain
            // beside the text.
            if (detailsView.sourceLogoView != null) {
                detailsView.sourceLogoView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                detailsView.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            detailsView.sourceTitleView.setText(text);
        }
    }
}
