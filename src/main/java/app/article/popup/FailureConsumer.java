/*
 * Handles a failed popup-options load for ArticlePopupPresenter. The failure is passed to
 * t80.a_2.a, then the progress dialog is dismissed, and the standard popup is shown at the same
 * anchor view and coordinates. The constructor stores everything the fallback needs.
 */
package app.article.popup;

import android.view.View;

import app.layout4.Article;

import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter;

public final class FailureConsumer implements u00.e_2 {

    public final ArticlePopupPresenter owner;
    public final Article article;
    public final View anchorView;
    public final int anchorX;
    public final int anchorY;
    public final boolean animate;

    public FailureConsumer(
            final ArticlePopupPresenter owner,
            final Article article,
            final View anchorView,
            final int anchorX,
            final int anchorY,
            final boolean animate
    ) {
        this.owner = owner;
        this.article = article;
        this.anchorView = anchorView;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.animate = animate;
    }

    @Override
    public void accept(final Object o) {
        // Only Throwable values are accepted; anything else fails with ClassCastException.
        final Throwable throwable = (Throwable) o;

        t80.a_2.a(throwable);
        this.owner.dismissProgressDialog();
        // showStandardPopup takes x and y before the view, an order unlike the constructor's.
        this.owner.showStandardPopup(this.anchorX, this.anchorY, this.anchorView, this.article, this.animate);
    }
}
