/*
 * Reacts to events from a comments thread view by routing them through a popup presenter. An empty
 * thread opens the router's empty-comments screen in the presenter's context. A selected comment
 * opens comments by article id and root display name through the presenter's launcher. Dismiss
 * closes the presenter.
 */
package app.article.popup;

import androidx.annotation.NonNull;

import app.DraviNoApp;
import app.layout4.Article;
import app.lambdas.SettingsLauncher;

import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView;

public final class CommentsThreadListener implements CommentsThreadView.Listener {
    public final SmartPopupWindow presenter;

    public CommentsThreadListener(final SmartPopupWindow presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNoComments() {
        DraviNoApp.getExistingInstance().getRouter().showEmptyComments(presenter.context);
    }

    @Override
    public void onCommentSelected(@NonNull final Article article) {
        final SettingsLauncher flags = presenter.featureFlags;
        // Both values come from the selected article, not from the presenter.
        flags.openComments(article.articleId, article.getRootDisplayName());
    }

    @Override
    public void dismiss() {
        presenter.dismiss();
    }
}
