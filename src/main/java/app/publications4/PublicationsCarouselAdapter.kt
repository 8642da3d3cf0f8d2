/*
 * An open carousel variant of PublicationAdapter that adds no behavior of its own.
 */
package app.publications4

import android.graphics.Point
import catalog.books.BookRepository
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter
import openbook.BookOpener

/**
 * Every argument is passed on unchanged, and the two book helpers default to null when they are
 * omitted.
 */
open class PublicationsCarouselAdapter(
    baseUrl: String, pageSize: Point,
    showDateLabels: Boolean, subscription: s00.a_2, mode: NewspaperFilter.FilterMode,
    openBookHelper: BookOpener? = null,
    bookOpener: BookRepository? = null
) : PublicationAdapter(
    baseUrl,
    pageSize,
    showDateLabels,
    subscription,
    mode,
    openBookHelper,
    bookOpener
)
