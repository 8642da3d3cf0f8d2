/*
 * Takes a freshly loaded Article and merges it into the article object the view already holds,
 * rather than replacing it. After merging, it rebinds the view, lays out images, clears and
 * refreshes views, refreshes votes, and caches the result in the app's article store. Last, it
 * notifies state listeners and signals that loading has finished. showAll lets images reach the
 * adapter even while the view still reports loading.
 */
package app.article.popup;

import android.text.TextUtils;

import app.DraviNoApp;
import app.layout4.Article;
import app.reading.layout.ArticleVoteController;

import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView;

import callbacks.ResultConsumer;

public final class ArticleUpdateConsumer implements ResultConsumer {
    public final ArticleDetailsView view;
    public final boolean showAll;

    public ArticleUpdateConsumer(ArticleDetailsView view, boolean showAll) {
        this.view = view;
        this.showAll = showAll;
    }

    @Override
    public final void accept(Object obj) {
        final Article article = (Article) obj;
        final ArticleDetailsView view = this.view;
        view.loading = false;
        final Article source = article;
        Article target = view.article;
        // The text scale is reset to 0 on every merge, whatever either article held before.
        target.textScale = 0.0f;
        target.title = source.title;
        target.photo = source.photo;
        target.page = source.page;
        target.subtitle = source.subtitle;
        target.byline = source.byline;
        target.summary = source.summary;
        target.abstractBlock = source.abstractBlock;
        target.images = source.images;
        target.textLines = source.textLines;
        target.wrappedTextLines = source.wrappedTextLines;
        target.hasVideo = source.hasVideo;
        target.paddingRight = source.paddingRight;
        target.paddingTop = source.paddingTop;
        target.paddingLeft = source.paddingLeft;
        // The URLs are overwritten only by non-empty values, so an empty or null URL in the new
        // data keeps the old one.
        if (!TextUtils.isEmpty(source.pageUrl)) {
            target.pageUrl = source.pageUrl;
        }
        if (!TextUtils.isEmpty(source.thumbnailUrl)) {
            target.thumbnailUrl = source.thumbnailUrl;
        }
        target.layoutVersion = source.layoutVersion;
        view.bindArticle(view.article, view.selectedItem);
        view.layoutImages(view.getImageMaxWidth());
        view.clearViews();
        view.updateFooter();
        ArticleVoteController articleVoteController = view.voteController;
        if (articleVoteController != null) {
            articleVoteController.refreshVotes();
        }
        // Images reach the adapter once isLoading reports false, or always when showAll is set.
        if (!view.isLoading() || this.showAll) {
            view.adapter.setImages(view.articleItems, view.selectedItem, view.pdfController, view.getImageMaxWidth());
        }
        // The merged article is stored and broadcast only after every view step above has run.
        DraviNoApp.getExistingInstance().getArticleStore().put(view.article);
        view.stateNotifier.notifyChanged(view.article);
        view.notifyLoaded();
    }
}
