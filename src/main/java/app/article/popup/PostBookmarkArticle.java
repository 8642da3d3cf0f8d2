package app.article.popup;

import java.util.Set;

import app.layout4.Article;
import app.social.IssueFilter;

/**
 * A save to collections that waited for sign-in: run once the session has changed, it saves
 * again through the popup without asking for sign-in a second time.
 */
public final class PostBookmarkArticle implements Runnable {
    public final SmartPopupWindow popup;
    public final Article article;
    public final Set<Integer> ids;
    public final IssueFilter issue;
    public final int attempt;

    public PostBookmarkArticle(SmartPopupWindow popup, Article article, Set<Integer> ids, IssueFilter issue, int attempt) {
        this.popup = popup;
        this.article = article;
        this.ids = ids;
        this.issue = issue;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        popup.saveToCollection(article, ids, issue, Boolean.FALSE);
    }
}
