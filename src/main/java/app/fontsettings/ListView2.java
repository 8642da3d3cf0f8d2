package app.fontsettings;

import android.view.View;

import app.layout4.Article;
import app.layout4.Tag;
import app.social.Comment;
import app.social.IssueFilter;

import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

/**
 * Callbacks a feed list screen receives for article actions and state changes.
 */
public interface ListView2 {

    void onOpen(Article article);

    void onOpenSection(Article article, Comment comment);

    void showNewspaperInfo(NewspaperInfo meta);

    void onViewAction(IssueFilter filter, View actionView);

    void onSelect(Article article);

    void showHomeFeed(HomeFeedSection homeFeed);

    void onDownload(Article article);

    /**
     * True while content is loading.
     */
    void setLoading(boolean loading);

    void showMessage(String message, Article article);

    void refresh();

    void onDelete(Article article);

    void dismiss();

    void showMenu(Article article, View anchor);

    /**
     * The comments of an article: its details screen (onOpen shows them).
     */
    default void openComments(Article article) {
        onOpen(article);
    }

    /**
     * A comment written under an article: sent as onOpenSection sends it.
     */
    default void onWriteComment(Article article, Comment comment) {
        onOpenSection(article, comment);
    }

    /**
     * Stories like this one: the flow onDownload pushes.
     */
    default void openSimilarStories(Article article) {
        onDownload(article);
    }

    /**
     * A tapped tag opens its feed, as the tag panels' listeners do.
     */
    default void onSearch(Tag tag) {
        showHomeFeed(new HomeFeedSection(tag));
    }
}
