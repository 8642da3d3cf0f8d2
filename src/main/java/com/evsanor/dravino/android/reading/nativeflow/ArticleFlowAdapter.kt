/*
 * Forwards callbacks from the article popup presenter back into its owning ArticleFlowController.
 * Each call reads the controller's article view through its provider at call time, so a missing
 * view turns view-based calls into no-ops.
 */
package com.evsanor.dravino.android.reading.nativeflow

import android.view.View

import app.article.popup.OpenSource
import app.layout4.Article
import app.cache.core.SearchEvent

internal class ArticleFlowAdapter(private val flow: ArticleFlowController) : ArticlePopupPresenter.ArticlePopupCallbacks {
    // Redraws the article view with the state it already shows
    override fun onError(msg: String?) {
        flow.articleViewProvider.invoke()?.let {
            it.showArticle(it.shownArticle, it.shownService, it.shownOptions, it.shownExtras, it.shownMode, it.shownState)
        }
    }

    override fun onRestrictionsLoaded(event: SearchEvent?) { }

    override fun getPopupService(): OpenSource {
        // Falls back to OpenSource.None when the provider currently returns no view.
        return flow.articleViewProvider.invoke()?.mode ?: OpenSource.None
    }

    override fun onRelatedClicked(article: Article?, anchor: View?) {
        flow.showTranslationInfo(article)
    }

    override fun onArticleShared(article: Article?) {
        flow.openNewspaperInfo(article)
    }

    /**
     * Prefers the list data source; currentArticle is returned only when it is null, and that read
     * throws if bindArticle has not run yet because the property is lateinit.
     */
    override fun getSharedObject(): Any = flow.dataSource ?: flow.currentArticle

    override fun onArticleOpened(article: Article?) { }
}
