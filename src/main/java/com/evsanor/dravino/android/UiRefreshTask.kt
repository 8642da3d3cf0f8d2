package com.evsanor.dravino.android

import app.layout4.Article

/**
 * Base for the reader's session-change callback (NewspaperView's PageChangeListener): told when
 * the reading session moves to another article, whether the issue changed, and whether the page
 * should be refreshed.
 */
abstract class UiRefreshTask {
    abstract fun onSessionChanged(article: Article?, issueChanged: Boolean, refresh: Boolean)
}
