/*
 * Runs a deferred save of an article into collections. When run, it first copies the presenter's
 * current collections onto the article as its selected ids. It then asks the presenter to save the
 * article with the chosen set and the callback.
 */
package app.article.popup;

import androidx.annotation.NonNull;

import app.layout4.Article;
import app.social.IssueFilter;

import java.util.Set;

public final class AddToListTask implements u00.a_2 {
    public final SmartPopupWindow presenter;
    public final Article article;
    public final Set selected;
    public final IssueFilter callback;

    public AddToListTask(@NonNull final SmartPopupWindow presenter, @NonNull final Article article, @NonNull final Set selected, @NonNull final IssueFilter callback) {
        this.presenter = presenter;
        this.article = article;
        this.selected = selected;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This comes before the save so that the article carries the presenter's collections when
        // saveToCollection receives it.
        article.setSelectedIds(presenter.collections);
        presenter.saveToCollection(article, selected, callback, false);
    }
}
