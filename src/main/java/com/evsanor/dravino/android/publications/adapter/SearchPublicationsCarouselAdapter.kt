package com.evsanor.dravino.android.publications.adapter

import android.graphics.Point
import app.publications4.PublicationsCarouselAdapter
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * The horizontal carousel of publications found by the catalog search: cells fill the carousel's
 * height, as in any linear publications section.
 */
class SearchPublicationsCarouselAdapter(
    baseUrl: String,
    pageSize: Point,
    mode: NewspaperFilter.FilterMode,
    subscription: s00.a_2
) : PublicationsCarouselAdapter(baseUrl, pageSize, true, subscription, mode)
