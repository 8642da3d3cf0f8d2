package com.evsanor.dravino.android

import app.layout4.Article

/**
 * Hands the smart flow's session changes to the page reader: when the flow moves to another
 * article, the reader's page follows it.
 */
class SmartFlowCallback(view: NewspaperView) : UiRefreshTask() {
    private val pageChanges = view.PageChangeListener()

    override fun onSessionChanged(article: Article?, issueChanged: Boolean, refresh: Boolean) {
        pageChanges.onSessionChanged(article, issueChanged, refresh)
    }
}
