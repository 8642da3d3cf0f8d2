package app.fontsettings;

import android.view.View;

import app.layout4.Article;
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
}
