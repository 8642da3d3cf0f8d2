package com.evsanor.dravino.android.publications.model

import search.SearchSettings.SortingOrder

/**
 * Free-text publication search paired with the chosen result ordering.
 */
data class PublicationsSearchQuery(
    val text: String,
    val sorting: SortingOrder
)
