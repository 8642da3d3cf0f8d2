/*
 * Handles a successful popup-options load for ArticlePopupPresenter. It receives a
 * SmartPopupActionsConfig, dismisses the progress dialog and shows the options popup for the
 * article at the stored anchor view and coordinates. The constructor takes no animate flag, so the
 * popup is always shown without animation.
 */
package app.article.popup;

import android.view.View;

import app.layout4.Article;

import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter;

import popup.SmartPopupActionsConfig;

public final class RefreshResultConsumer implements u00.e_2 {

    public final ArticlePopupPresenter owner;
    public final Article article;
    public final View anchorView;
    public final int anchorX;
    public final int anchorY;
    public final boolean animate;

    public RefreshResultConsumer(
            final ArticlePopupPresenter owner,
            final Article article,
            final View anchorView,
            final int anchorX,
            final int anchorY
    ) {
        this.owner = owner;
        this.article = article;
        this.anchorView = anchorView;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.animate = false;
    }

    @Override
    public void accept(final Object o) {
        // Any value that is not a SmartPopupActionsConfig fails with ClassCastException.
        final SmartPopupActionsConfig it = (SmartPopupActionsConfig) o;

        this.owner.dismissProgressDialog();
        this.owner.showPopupWithOptions(this.article, this.anchorView, this.anchorX, this.anchorY, it, this.animate);
    }
}
