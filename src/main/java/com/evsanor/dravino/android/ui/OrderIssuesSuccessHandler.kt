package com.evsanor.dravino.android.ui

/** The answer of an order request: the purchase question, or the payment flow. */
typealias OrderIssuesSuccessHandler = ArticleLoadHandler
