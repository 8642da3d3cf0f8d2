/*
 * Handles clicks for an article details view, with the behavior fixed by an action code given at
 * construction. Code 0 forwards the click to the view's static action handler. Any other code
 * shows an alert with an empty title and the translation disclaimer text.
 */
package app.article.popup;

import android.view.View;

import ch.laregione.app.R;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDetailsClickListener implements View.OnClickListener {
    /**
     * Only 0 is treated specially; every other value, negatives included, takes the disclaimer
     * branch.
     */
    public final int action;
    public final ArticleDetailsView view;

    public ArticleDetailsClickListener(final ArticleDetailsView view, final int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public void onClick(final View view_) {
        // The clicked View argument is ignored, and the stored details view is used instead.
        switch (action) {
            case 0:
                ArticleDetailsView.onActionClick(view);
                break;
            default: {
                // Shows the translation disclaimer as a simple alert
                view.getUserNotification().createSimpleAlert(view.getContext(), "", view.getContext().getString(R.string.translation_disclaimer)).show();
                break;
            }
        }
    }
}
