/*
 * Shows a loaded article icon for an ArticleDetailsView once a Glide request finishes.
 * onResourceReady casts the resource to Drawable, which fails with ClassCastException for any
 * other type. The icon goes at the start of sourceLogoView when that view exists, or of
 * sourceTitleView otherwise. The title text is then cleared in both cases, so the icon takes the
 * text's place. onLoadCleared leaves the last icon in place.
 */
package app.article.popup;

import android.graphics.drawable.Drawable;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

/**
 * A target for loading an Article icon drawable
 */
public final class ArticleDrawableTarget extends com.bumptech.glide.request.target.CustomTarget<Object> {

    public final ArticleDetailsView detailsView;

    public ArticleDrawableTarget(final ArticleDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onResourceReady(final Object resource, com.bumptech.glide.request.transition.Transition<? super Object> transition) {
        final Drawable drawable = (Drawable) resource;
        if (this.detailsView.sourceLogoView != null) {
            this.detailsView.sourceLogoView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            this.detailsView.sourceTitleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        this.detailsView.sourceTitleView.setText(null);
    }

    @Override
    public void onLoadCleared(final Drawable placeholder) {
        //do nothing
    }
}
