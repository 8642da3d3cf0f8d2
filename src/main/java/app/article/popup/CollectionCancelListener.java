/*
 * Handles cancelling the presenter's progress dialog by dropping the presenter's progressDialog
 * reference, so later code treats no dialog as showing.
 */
package app.article.popup;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter;

public final class CollectionCancelListener implements DialogInterface.OnCancelListener {

    public final ArticlePopupPresenter owner;

    public CollectionCancelListener(final ArticlePopupPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.owner.progressDialog = null;
    }
}
