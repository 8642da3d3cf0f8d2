package com.evsanor.dravino.android

import android.view.View
import app.analytics2.UiHelper
import com.applovin.impl.na
import app.layout4.Article

/**
 * Reacts to a session change by syncing view mode and chrome, moving to the article's page, then
 * scheduling the article to open.
 */
inner class PageChangeListener : UiRefreshTask()
{
    override fun onSessionChanged(
        article: Article?,
        issueChanged: Boolean,
        refresh: Boolean
    ) {
        viewModeController.setViewMode(true)
        viewMode?.setViewMode(true)
        if (pageSlider.visibility != View.VISIBLE) {
            setChromeVisible(false)
        }
        var matchedArticle = article
        // An article from a different issue is dropped, so no page jump or delayed open happens
        // for it.
        if (article != null && issueItem.key() != article.issueRef.key()) {
            matchedArticle = null
        }
        if (matchedArticle != null) {
            val page = matchedArticle.page.pageIndex
            if (page <= 1 || isDoublePage) {
                if (page != currentPage || !isDoublePage) {
                    currentPage = page
                    issueItem.setPage(currentPage, true)
                }
            } else {
                // For double pages above 1, currentPage is rounded down to an even index, e.g.
                // page 5 gives mod 1 and currentPage 4.
                val mod = page % 2
                if (mod != currentPage || !isDoublePage) {
                    currentPage = page - mod
                    issueItem.setPage(currentPage, true)
                }
            }
        }
        val pageItem = currentPageItem
        if (pageItem != null && !issueChanged) {
            renderView.setCurrentPage(pageItem)
            if (refresh || pageReady) {
                if (matchedArticle != null) {
                    UiHelper.ensureMainHandler()
                    // Runs after a 100 ms delay, and only when the page item exists, the issue is
                    // unchanged and a refresh is requested or the page is ready.
                    UiHelper.mainHandler.postDelayed(
                        na(this@NewspaperView, true, matchedArticle),
                        100L
                    )
                }
            }
        } else {
            // Reached when there is no current page item or the issue changed.
            finish()
        }
    }
}
