/*
 * An abstract base adapter for rows of HubItemView, where each item's own type field serves as its
 * view type. createView turns that type into a thumbnail, loader or banner view, while
 * onBindViewHolder picks how to fill a row from the item's class. Subclasses change behaviour
 * through the open createItem, createThumbnailView and createView methods, and can supply their
 * own holders through the open PublicationViewHolder. Thumbnail views are reset when recycled.
 */
package com.evsanor.dravino.android.publications.adapter

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.bundles.layoutInflater
import app.callbacks.bindNewspaper
import app.downloadstate.CatalogThumbnailAlt
import app.downloadstate.FeaturedDocumentThumbnail
import app.publications4.BookHubItem
import app.social.ConfigLoader
import app.thumbnail.RoundedThumbnail
import app.ui3.NullSafeListAdapter
import catalog.books.BookRepository
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import openbook.BookOpener
import s00.a_2
import util.UiHelper

/**
 * Two items are the same item only when they are equal by equals. Contents are then compared with
 * equalsByIds, which ListAdapter calls only for pairs that passed the first check.
 */
private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<HubItemView<*>>() {

            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean {
                return oldItem.equalsByIds(newItem)
            }
        }

abstract class PublicationAdapter(val baseUrl: String,
                                  val pageSize: Point,
                                  val fillHeight: Boolean,
                                  val subscription: a_2,
                                  val mode: NewspaperFilter.FilterMode,
                                  val openBookHelper: BookOpener?,
                                  val bookOpener: BookRepository?
) : NullSafeListAdapter<HubItemView<*>, PublicationAdapter.PublicationViewHolder>(DIFF_CALLBACK) {

    /**
     * Both flags are read in createItem when a row is bound, so a change affects only rows bound
     * afterwards, not rows already on screen.
     */
    var isCompact = false
    var isHighlighted = false

    /**
     * The sixth argument is always false here, whatever the flags are.
     */
    open fun createItem(newspaper: Publication): RoundedThumbnail {
        return RoundedThumbnail(newspaper, subscription, baseUrl, pageSize.x, pageSize.y, isCompact, false, isHighlighted, mode)
    }

    open fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val view = ThumbnailView(parent.context, null)
        // The width is always WRAP_CONTENT. fillHeight only chooses between stretching the cell to
        // the parent's height and wrapping its content.
        val height = if (fillHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        return view
    }

    /**
     * This is final, so subclasses cannot change the mapping. Any type an item carries must be one
     * that createView handles, or creating the row throws.
     */
    final override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    open fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            // Types 4, 21, 22, 23 and 26 share one thumbnail view, and the item's class later
            // decides how it is filled. Type 16 is the loading cell. Type 27 is a full-width
            // banner with a 16 dp right margin, converted to pixels through UiHelper.dpToPx.
            4, 21, 22, 23, 26 -> createThumbnailView(parent)
            16 -> parent.layoutInflater.inflate(R.layout.pr_loading_cell, parent, false)
            27 -> {
                val view = DalraVanBannerView(parent.context)
                val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, UiHelper.dpToPx(view.context, 16).toInt(), 0)
                view.layoutParams = params
                view
            }
            else -> throw IllegalArgumentException("PublicationAdapter.createView invalid viewType $viewType")
        }
    }

    /**
     * The binding is chosen by the item's class, not by its view type, so the class must match a
     * view of the expected kind, or the casts below fail. Subclasses not listed here bind nothing.
     */
    override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is HubItemView.Publication -> {
                val view = holder.itemView as ThumbnailView
                // Only the group's first item is shown. A FeaturedContentNewspaper is bound the
                // same way.
                bindNewspaper(view, item.firstItem())
                view.bind(createItem(item.firstItem().newspaper))
            }
            is HubItemView.FeaturedContentDocument -> {
                val view = holder.itemView as ThumbnailView
                view.showTitle = true
                view.showDate = true
                view.showDownload = true
                val data = item.firstItem().document.data
                // When the subject holds no ConfigLoader, an empty base URL is passed on.
                val config = ConfigLoader.getInstanceSubject().r() as ConfigLoader?
                val configBaseUrl = config?.configKey ?: ""
                // The adapter position is handed to the thumbnail along with the document data.
                view.bind(FeaturedDocumentThumbnail(subscription, configBaseUrl, pageSize.x, pageSize.y, data, position))
            }
            is HubItemView.FeaturedContentPlaceholder -> {
                val view = holder.itemView as ThumbnailView
                view.showTitle = true
                view.showDate = true
                view.showDownload = false
                // A placeholder binds a freshly constructed, empty Publication rather than data
                // from the item.
                view.bind(CatalogThumbnailAlt(Publication(), subscription, baseUrl, pageSize.x, pageSize.y, false, false, false))
            }
            is HubItemView.FeaturedContentNewspaper -> {
                val view = holder.itemView as ThumbnailView
                bindNewspaper(view, item.firstItem())
                view.bind(createItem(item.firstItem().newspaper))
            }
            is HubItemView.Book -> {
                val view = holder.itemView as ThumbnailView
                view.showTitle = true
                view.showDate = false
                view.showAuthor = true
                view.fakeThumbnailBackground = R.drawable.books_placeholder
                view.fakeThumbnailName = true
                view.fakeThumbnailAuthor = true
                view.thumbnailFitXy = true
                val book = item.firstItem().book
                // The thumbnail receives this adapter itself, unlike the other branches.
                view.bind(BookHubItem(this, book, subscription, pageSize.x, pageSize.y))
            }
            is HubItemView.DalraVan -> {
                val view = holder.itemView as DalraVanBannerView
                // Banners always use the DEFAULT style here.
                view.applyConfiguration(item.dalraVanConfigurationItem, DalraVanBannerView.BannerStyle.DEFAULT)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationViewHolder {
        val view = createView(parent, viewType)
        return PublicationViewHolder(view)
    }

    /**
     * Only thumbnail rows are reset; loading cells and banners are left untouched.
     */
    override fun onViewRecycled(holder: PublicationViewHolder) {
        super.onViewRecycled(holder)
        val itemView = holder.itemView
        if (itemView is ThumbnailView) {
            itemView.reset()
        }
    }

    /**
     * This class is open so that subclasses can return richer holders from onCreateViewHolder.
     */
    open class PublicationViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
