/*
 * Pairs the search text with the order in which results are sorted.
 */
package com.evsanor.dravino.android.publications.model

import app.api.SortOrder as SortingOrder

data class PublicationsSearchQuery(
    val text: String,
    val sorting: SortingOrder
)
