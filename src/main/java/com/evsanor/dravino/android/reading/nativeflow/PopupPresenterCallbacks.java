package com.evsanor.dravino.android.reading.nativeflow;

import android.view.View;

import app.article.popup.OpenSource;

import app.cache.core.SearchEvent;

import lambdas.PopupActions;

import app.layout4.Article;

/**
 * Bridges popup actions back to the presenter and its callbacks for one article.
 */
public final class PopupPresenterCallbacks extends PopupActions {

    public final ArticlePopupPresenter presenter;
    public final Article article;

    public PopupPresenterCallbacks(ArticlePopupPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public void onBannerClick(String action, String iid) {
    }

    @Override
    public void onOpenArticle() {
        presenter.openArticle(article);
    }

    @Override
    public void onOpenInReader(Article article) {
        // Comments open in article-popup mode only when the popup came from the text view.
        presenter.openInReader(article, null, presenter.callbacks.getPopupService() == OpenSource.TextView);
    }


    @Override
    public void onArticleShared(Article article) {
        presenter.callbacks.onArticleShared(article);
    }

    @Override
    public void onArticleOpened(Article article) {
        presenter.callbacks.onArticleOpened(article);
    }

    @Override
    public void onError(int code, String msg) {
        // The error code is dropped; only the message reaches the callbacks.
        presenter.callbacks.onError(msg);
    }

    @Override
    public void onRelatedClicked(Article article, View view) {
        presenter.callbacks.onRelatedClicked(article, view);
    }

    @Override
    public void onRestrictionsLoaded(SearchEvent searchEvent) {
        presenter.callbacks.onRestrictionsLoaded(searchEvent);
    }

    /**
     * The popup's comment thread loaded or took a post (its listener passes the article): the
     * article's comment count changed, so the screen redraws the views of the article with this
     * root display name, as the comments dialog's listener does.
     */
    @Override
    public void openComments(String articleId, String rootDisplayName) {
        presenter.callbacks.onError(rootDisplayName);
    }
}
