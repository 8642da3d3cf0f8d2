package com.evsanor.dravino.android

import app.layout4.Article

/**
 * Hands the smart flow's session changes to the page reader: when the flow moves to another
 * article, the reader's page follows it; when the flow is back at its root or has closed (r), the
 * reader's title and toolbars come back (NewspaperView.BackCallback).
 */
class SmartFlowCallback(view: NewspaperView) : UiRefreshTask() {
    private val pageChanges = view.PageChangeListener()
    private val back = view.BackCallback()

    override fun r() = back.r()

    override fun onSessionChanged(article: Article?, issueChanged: Boolean, refresh: Boolean) {
        pageChanges.onSessionChanged(article, issueChanged, refresh)
    }
}
