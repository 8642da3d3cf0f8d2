/*
 * A named region with its item count and its catalog filter.
 */
package com.evsanor.dravino.android.publications.model

import com.evsanor.dravino.android.core.catalog.NewspaperFilter

data class Region(val title: String, val itemsCount: Int, val filter: NewspaperFilter)
