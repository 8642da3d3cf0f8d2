/*
 * Shares loaded text with a fixed prefix placed above it, then reports the share through
 * reportRead using the same article and issue.
 */
package app.share2;

import android.app.Activity;

import callbacks.ResultConsumer;
import app.layout4.Article;
import app.layout4.Issue;

public final class ShareTextAcceptor implements ResultConsumer<String> {
    public final Activity activity;
    public final Article article;
    public final Issue issue;
    public final String prefix;

    public ShareTextAcceptor(Activity activity, Article article, Issue issue, String prefix) {
        this.activity = activity;
        this.article = article;
        this.issue = issue;
        this.prefix = prefix;
    }

    @Override
    public void accept(String articleText) {
        // A blank line separates the prefix from the loaded text, so the prefix "See" and the text
        // "link" give "See\n\nlink". shareArticleText may add an issue header above both.
        String str = prefix + "\n\n" + articleText;
        ShareHelper.shareArticleText(activity, article, issue, str);
        ShareHelper.reportRead(article, issue);
    }
}
