package com.evsanor.dravino.android.ui

/** A failed order request: the error is shown. */
typealias OrderIssuesErrorHandler = ErrorMessageHandler
