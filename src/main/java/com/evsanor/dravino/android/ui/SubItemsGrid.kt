package com.evsanor.dravino.android.ui

/** A grid of the order screen's supplements or other issues. */
internal typealias SubItemsGrid = NewOrderSubItemsGrid
