package com.evsanor.dravino.android.ui

/** The order form screen. */
typealias NewOrderFragment = OrderFragment
