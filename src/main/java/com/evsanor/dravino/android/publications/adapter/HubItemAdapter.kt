/*
 * A RecyclerView list adapter that shows a list of HubItem, where a SingleBook becomes a
 * ThumbnailView bound to a BookThumbnailItem and a Loader becomes an inflated loading cell.
 * viewTypeOf maps each item to view type 0 or 1, and both getItemViewType and onCreateViewHolder
 * rely on that mapping. DIFF_CALLBACK lets ListAdapter work out row changes when a new list is
 * submitted. The Listener receives the book a BookThumbnailItem reports and a call after each book
 * row is bound, and recycled thumbnail views are reset before reuse.
 */
package com.evsanor.dravino.android.publications.adapter

import android.graphics.Point
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bundles.layoutInflater
import catalog.books.BookRepository
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import openbook.BookOpener
import s00.a_2

/**
 * Items of different classes are never the same item. Two SingleBooks match when their books are
 * equal, and any other same-class pair, such as two Loaders, counts as the same item. For
 * contents, SingleBooks compare only cid, and every other pair counts as unchanged, so it is not
 * rebound after a diff.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItem>() {

            override fun areItemsTheSame(oldItem: HubItem, newItem: HubItem): Boolean {
                return if (oldItem::class.java != newItem::class.java) {
                    false
                } else {
                    if (oldItem is HubItem.SingleBook && newItem is HubItem.SingleBook) {
                        oldItem.book == newItem.book
                    } else true
                }
            }

            override fun areContentsTheSame(oldItem: HubItem, newItem: HubItem): Boolean {
                return if (oldItem is HubItem.SingleBook && newItem is HubItem.SingleBook) {
                    oldItem.book.cid == newItem.book.cid
                } else true
            }
        }

/**
 * Only SingleBook and Loader have view types. Any other HubItem throws, both when the list asks
 * for its type and during binding.
 */
fun viewTypeOf(item: HubItem): Int = when (item) {
            is HubItem.SingleBook -> 0
            is HubItem.Loader -> 1
            else -> throw IllegalStateException("$item not supported as view type for this adapter.")
        }

class HubItemAdapter(val pageSize: Point,
                     val listener: Listener,
                     val subscription: a_2,
                     val openBookHelper: BookOpener,
                     val bookOpener: BookRepository?
) : ListAdapter<HubItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * This is a constant false, so book cells are always created with WRAP_CONTENT height.
     */
    val fillHeight = false

    override fun getItemViewType(position: Int): Int {
        return viewTypeOf(getItem(position))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only book rows are bound, because loader cells carry no data. The view-type check makes
        // sure the cast below matches the item.
        if (viewTypeOf(getItem(position)) == 0) {
            val item = getItem(position) as HubItem.SingleBook
            val view = holder.itemView as ThumbnailView
            view.showTitle = true
            view.showDate = false
            view.showAuthor = true
            view.fakeThumbnailBackground = R.drawable.books_placeholder
            view.fakeThumbnailName = true
            view.fakeThumbnailAuthor = true
            view.thumbnailFitXy = true
            val book = item.book
            view.bind(BookThumbnailItem(this, book, subscription, pageSize.x, pageSize.y))
            // itemCount counts every row, including any Loader rows, and is read after this row
            // has been bound.
            listener.onItemBound(position, itemCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = ThumbnailView(parent.context, null)
                val height = if (!fillHeight) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
                // Both view types use the base adapter's plain PublicationViewHolder, so nothing
                // here depends on the holder's class.
                PublicationAdapter.PublicationViewHolder(view)
            }
            1 -> {
                val view = parent.layoutInflater.inflate(R.layout.pr_loading_cell, parent, false)
                view.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                PublicationAdapter.PublicationViewHolder(view)
            }
            else -> throw IllegalStateException("Not supported view type = $viewType.")
        }
    }

    /**
     * Only ThumbnailView rows are reset; loader cells are left as they are.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        val itemView = holder.itemView
        if (itemView is ThumbnailView) {
            itemView.reset()
        }
    }

    interface Listener {
        fun onBookSelected(book: Book)

        fun onItemBound(position: Int, itemCount: Int)
    }

}
