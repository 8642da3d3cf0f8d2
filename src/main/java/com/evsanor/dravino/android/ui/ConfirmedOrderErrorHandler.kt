package com.evsanor.dravino.android.ui

/** A confirmed purchase failed: the error is shown. */
typealias ConfirmedOrderErrorHandler = ErrorLoggingHandler
