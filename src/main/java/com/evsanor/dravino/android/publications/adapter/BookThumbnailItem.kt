/*
 * Wraps one Book as a RoundedThumbnail, passing an empty base URL and the adapter's page size.
 * Both opener objects come from the owning HubItemAdapter, so every item of one adapter shares
 * them.
 */
package com.evsanor.dravino.android.publications.adapter

import android.content.Context
import android.view.View
import app.thumbnail.RoundedThumbnail
import catalog.books.BookRepository
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import openbook.BookOpener
import s00.a_2

class BookThumbnailItem(private val adapter: HubItemAdapter,
                        private val book: Book,
                        subscription: a_2,
                        pageWidth: Int,
                        pageHeight: Int
) : RoundedThumbnail(book, subscription, "", pageWidth, pageHeight) {

    private val openBookHelper = adapter.openBookHelper
    private val bookOpener = adapter.bookOpener

    override fun getOverlayState(): BookRepository? {
        return bookOpener
    }

    override fun getLibraryHandler(): BookOpener {
        return openBookHelper
    }

    /**
     * Context, view and transparent are not used here; each call reports this book to the
     * adapter's listener.
     */
    override fun bindView(context: Context, view: View, transparent: Boolean) {
        adapter.listener.onBookSelected(book)
    }

}
