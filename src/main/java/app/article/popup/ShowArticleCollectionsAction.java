package app.article.popup;

import java.util.Set;

import app.layout4.Article;
import app.social.IssueFilter;

import io.reactivex.functions.Action;

/**
 * Runs once the article's collections have been merged into the popup: it opens the bookmark
 * dialog with those collections selected.
 */
public final class ShowArticleCollectionsAction implements Action {
    public final SmartPopupWindow popup;
    public final Article article;
    public final Set<Integer> ids;
    public final IssueFilter filter;

    public ShowArticleCollectionsAction(SmartPopupWindow popup, Article article, Set<Integer> ids, IssueFilter filter) {
        this.popup = popup;
        this.article = article;
        this.ids = ids;
        this.filter = filter;
    }

    @Override
    public void run() {
        popup.saveToCollection(article, ids, filter, Boolean.FALSE);
    }
}
