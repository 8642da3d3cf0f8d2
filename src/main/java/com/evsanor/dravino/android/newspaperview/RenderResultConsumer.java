/*
 * Consumer for three kinds of asynchronous results, chosen by type: a page bitmap for a grid
 * renderer, an article vote update, and a loaded comment thread. target and source supply the
 * objects each case updates, and the callback argument carries the result.
 */
package com.evsanor.dravino.android.newspaperview;

import android.graphics.Bitmap;
import android.view.View;

import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView;

import app.bookmarks.collections.CommentThreadAdapter;

import events.ArticleVoteEvent;

import app.layout4.Article;

import app.social.ArticleComments;
import app.social.Comment;

import app.reading.layout.ArticleVoteController;

public final class RenderResultConsumer implements u00.e_2 {
    /**
     * 0 installs a rendered page bitmap, 1 applies vote counts, and any other value shows a loaded
     * comment thread.
     */
    public final int type;
    public final Object target;
    public final Object source;

    public RenderResultConsumer(int type, Object target, Object source) {
        this.type = type;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void accept(Object argument) {
        switch (this.type) {
            case 0: {
                BaseRenderView.GridPageRenderer gridPageRenderer = (BaseRenderView.GridPageRenderer) this.target;
                BaseRenderView.PageTiles pageTiles = (BaseRenderView.PageTiles) this.source;
                Bitmap bitmap = (Bitmap) argument;
                // The result is applied only if it is non-null and still belongs to the page the
                // renderer currently shows; stale or missing results are ignored.
                if (pageTiles != null && gridPageRenderer.page != null && pageTiles.pageNumber == gridPageRenderer.page.index && bitmap != null) {
                    Bitmap bitmap2 = gridPageRenderer.overlayBitmap;
                    gridPageRenderer.overlayBitmap = bitmap;
                    if (gridPageRenderer.overlayBitmap != null) {
                        // Scale maps bitmap pixels to page units: a page 1200 wide with a
                        // 600-pixel bitmap gives 2.0.
                        gridPageRenderer.scale = ((float) gridPageRenderer.page.bounds.width) / ((float) gridPageRenderer.overlayBitmap.getWidth());
                    } else {
                        gridPageRenderer.scale = 1.0f;
                    }
                    // postInvalidate can be called from any thread, so this consumer does not have
                    // to run on the UI thread.
                    gridPageRenderer.renderView.postInvalidate();
                    // The previous bitmap is recycled only after the new one is installed and a
                    // redraw is requested.
                    if (bitmap2 != null) {
                        bitmap2.recycle();
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                ArticleVoteEvent articleVoteEvent = (ArticleVoteEvent) argument;
                ArticleVoteController articleVoteController = (ArticleVoteController) this.target;
                Article article = (Article) this.source;
                // Events for other articles are ignored. A matching event must carry at least
                // three counts, which are passed to setPadding in order.
                if (article.getRootDisplayName().equals(articleVoteEvent.articleId)) {
                    int[] counts = articleVoteEvent.counts;
                    article.setPadding(counts[0], counts[1], counts[2]);
                    articleVoteController.refreshVotes();
                    return;
                }
                return;
            }
            default: {
                ArticleComments articleComments = (ArticleComments) argument;
                CommentsThreadView commentsThreadView = (CommentsThreadView) this.target;
                // The progress message is hidden and the adapter is rebuilt from the new model,
                // using the session's accounts flag.
                commentsThreadView.progressMessage.setVisibility(View.GONE);
                commentsThreadView.commentsModel = articleComments;
                commentsThreadView.commentsSource = new CommentThreadAdapter(commentsThreadView.commentsModel, commentsThreadView.getMessageHandler(), commentsThreadView.service, commentsThreadView.sessionHolder.session.accountsEnabled);
                // After onLoadFailed(), the add-comment view is started with the source comment
                // and then shown.
                commentsThreadView.onLoadFailed();
                commentsThreadView.addCommentView.startNewComment((Comment) this.source);
                commentsThreadView.showAddComment();
            }
        }
    }
}
