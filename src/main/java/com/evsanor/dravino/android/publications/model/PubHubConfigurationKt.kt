/*
 * Maps each section Sort to the catalog filter's sort order, with Alpha becoming Title; any new
 * Sort value needs a case here.
 */
@file:JvmName("PubHubConfigurationKt")

package com.evsanor.dravino.android.publications.model

import com.evsanor.dravino.android.core.catalog.NewspaperFilter

fun Sort.toNewspaperFilterSortType(): NewspaperFilter.SortOrder {
    return when (this) {
        Sort.Rate -> NewspaperFilter.SortOrder.Rate
        Sort.Alpha -> NewspaperFilter.SortOrder.Title
        Sort.Order -> NewspaperFilter.SortOrder.Order
        Sort.Date -> NewspaperFilter.SortOrder.Date
    }
}
