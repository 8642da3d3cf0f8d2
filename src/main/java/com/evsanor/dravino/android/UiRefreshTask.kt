package com.evsanor.dravino.android

import androidx.work.w_2
import app.layout4.Article

/**
 * Base for the reader's session-change callback (NewspaperView's PageChangeListener): told when
 * the reading session moves to another article, whether the issue changed, and whether the page
 * should be refreshed. It is the flow's listener (NativeFlowViewModel.workManager): an article
 * opened in the flow (q) is a session change.
 */
abstract class UiRefreshTask : w_2<Any?, Any?>(false) {
    abstract fun onSessionChanged(article: Article?, issueChanged: Boolean, refresh: Boolean)

    override fun q(article: Article?, fromPage: Boolean, animate: Boolean) {
        onSessionChanged(article, fromPage, animate)
    }
}
