package com.evsanor.dravino.android.ui

/** The order form's view model. */
typealias NewOrderViewModel = IssueViewModel
