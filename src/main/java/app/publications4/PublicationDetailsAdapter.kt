/*
 * Feeds a grid of hub items, such as service-selection and auto-download headers and publication
 * thumbnails, from a diffed list. It adds one loading cell after the last real item while loading
 * is visible. super.getItemCount() always means the real item count, and every position at or past
 * it is the loading cell. Binding a position near the end asks the view model's hubCache to load
 * more for the current service and publication id, so scrolling drives paging.
 */
package app.publications4

import android.graphics.Point
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.DraviNoApp
import app.callbacks.bindNewspaper
import app.publications2.HubCallback
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.adapter.SubscribeViewHolder
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import app.publications.hub.PublicationViewModel
import app.thumbnail.ClickableThumbnail
import app.bundles.layoutInflater

// Grid adapter for the publication details list, with a loading cell at the end
class PublicationDetailsAdapter(
    private val pageSize: Point,
    private val subscription: s00.a_2,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationViewModel,
    private val isCompact: Boolean,
) : ListAdapter<HubItemView<*>, SubscribeViewHolder>(diffCallback) {

    /**
     * This starts true, so a non-empty list shows the loading cell until setLoadingVisible(false)
     * is called.
     */
    private var isLoadingVisible = true

    /**
     * This is read on each publication bind, so a change shows once cells are bound again.
     */
    var showBadge = false

    /**
     * This is copied into a thumbnail only when its holder is created, so holders created earlier
     * keep the old value.
     */
    var applyDate = true
    // Updates the loading indicator at the end of the list
    fun setLoadingVisible(isVisible: Boolean) {
        val prev = isLoadingVisible
        isLoadingVisible = isVisible
        // A notification is sent only for a real change and only when real items exist, because an
        // empty list shows no loading cell. The cell's position equals the real count, so with 10
        // items, hiding it removes position 10.
        if (prev != isLoadingVisible && super.getItemCount() > 0) {
            if (prev) notifyItemRemoved(super.getItemCount()) else notifyItemInserted(super.getItemCount())
        }
    }
    /**
     * Because this is false, new publication cells get WRAP_CONTENT height.
     */
    val wrapHeight = false

    /**
     * With 10 items and loading visible this gives 11, with loading hidden it gives 10, and an
     * empty list gives 0 whatever the flag is.
     */
    override fun getItemCount() = super.getItemCount().let { if (it > 0) it + (if (isLoadingVisible) 1 else 0) else 0 }

    override fun getItemViewType(position: Int): Int {
        // Positions past the real items have no item, so they map to the loading type.
        val item = if (position < super.getItemCount()) getItem(position) else null
        return if (item != null) item.type else ITEM_TYPE_LOADING
    }

    override fun onBindViewHolder(holder: SubscribeViewHolder, position: Int) {
        val item = if (position < super.getItemCount()) getItem(position) else null

        if (item is HubItemView.ServiceSelectionHeader) {
            // A new observer is registered on each bind of this header, tied to lifecycleOwner.
            viewModel.selectedNewspaper.observe(
                lifecycleOwner,
                SubscribeViewHolder.SubscribeObserverWrapper(HubCallback(2, holder, viewModel))
            )
        } else if (item is HubItemView.AutoDownloadHeader) {
            holder.bindSubscription(viewModel, lifecycleOwner)
        } else if (item is HubItemView.Publication) {
            val thumbnailView = holder.itemView as ThumbnailView
            val newspaper = item.firstItem()

            bindNewspaper(thumbnailView, newspaper)

            val key = newspaper.newspaper
            val query = viewModel.query
            val width = pageSize.x
            val height = pageSize.y
            // This is read from the app configuration on every bind.
            val shouldOmitDateLabels = DraviNoApp.getExistingInstance().appConfiguration.catalogSettings.shouldOmitDateLabels

            thumbnailView.bind(
                ClickableThumbnail(
                    isCompact,
                    viewModel,
                    key,
                    subscription,
                    query,
                    width,
                    height,
                    showBadge,
                    shouldOmitDateLabels,
                    false
                )
            )
        }

        // itemCount includes the loading cell, so with 20 items plus that cell, positions 17 to 20
        // trigger a load. Nothing is requested if the service or the publication id is null.
        if (position > itemCount - 5) {
            viewModel.resolveService()?.let { service ->
                viewModel.publicationId?.let { publicationId ->
                    viewModel.hubCache.load(Pair(service, publicationId))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscribeViewHolder {
        val view = when (viewType) {
            ITEM_TYPE_PUBLICATION -> {
                val thumbnailView = ThumbnailView(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        if (wrapHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                SubscribeViewHolder(thumbnailView).also { holder ->
                    (holder.itemView as ThumbnailView).replaceTitleWithDate = applyDate
                }
            }
            ITEM_TYPE_SERVICE_SELECTION -> {
                SubscribeViewHolder(parent.layoutInflater.inflate(R.layout.publication_details_service_selection, parent, false))
            }
            ITEM_TYPE_AUTO_DOWNLOAD -> {
                SubscribeViewHolder(parent.layoutInflater.inflate(R.layout.publication_details_autodownload, parent, false))
            }
            ITEM_TYPE_LOADING -> {
                SubscribeViewHolder(parent.layoutInflater.inflate(R.layout.pr_loading_cell, parent, false))
            }
            else -> throw IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
        }
        return view
    }

    // Resets the thumbnail cell unless the holder unbound its observers itself
    override fun onViewRecycled(holder: SubscribeViewHolder) {
        super.onViewRecycled(holder)
        if (!holder.unbindObservers(viewModel, lifecycleOwner)) {
            val itemView = holder.itemView
            if (itemView is ThumbnailView) {
                itemView.reset()
            }
        }
    }

    companion object {
        /**
         * onCreateViewHolder switches on these constants. ITEM_TYPE_LOADING is also what
         * getItemViewType returns for the loading cell, and any other type makes view creation
         * throw.
         */
        private const val ITEM_TYPE_PUBLICATION = 4
        private const val ITEM_TYPE_AUTO_DOWNLOAD = 14
        private const val ITEM_TYPE_SERVICE_SELECTION = 15
        private const val ITEM_TYPE_LOADING = 16

        /**
         * Identity uses equalsByIds, while content uses full equality.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>) = oldItem.equalsByIds(newItem)
            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>) = oldItem == newItem
        }
    }
}
