/*
 * Carousel adapter for featured publications that always shows date labels and builds proportional
 * thumbnails from pageSize. It adjusts the parent's thumbnail views with a resource-controlled
 * control panel and a 4dp elevation. For view type 17 it builds a MoreView sized to one page. It
 * binds calendar entries itself, dimmed to half opacity while offline and wired to a
 * PurchaseClickListener. Other items and view types use the parent's behaviour.
 */
package thumbnails

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import ch.laregione.app.R
import app.feed.FeedViewHolderFactory
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.home.thumbnail.view.MoreView
import com.evsanor.dravino.android.newspaperview.PurchaseClickListener
import com.evsanor.dravino.android.publications.adapter.PublicationAdapter as PublicationsAdapter
import com.evsanor.dravino.android.publications.model.HubItemView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import app.thumbnail.ProportionalThumbnail
import app.thumbnail.RoundedThumbnail
import app.publications4.PublicationsCarouselAdapter
import app.core.NetworkUtils
import s00.a_2

class FeaturedThumbnailAdapter(
    baseUrl: String,
    pageSize: Point,
    subscription: a_2,
    val showFeatured: Boolean,
    mode: NewspaperFilter.FilterMode
) : PublicationsCarouselAdapter(
    baseUrl = baseUrl,
    pageSize = pageSize,
    showDateLabels = true,
    subscription = subscription,
    mode = mode
) {

    var calendarClickListener: CalendarClickListener? = null

    override fun createItem(newspaper: Publication): RoundedThumbnail {
        // Holds pageSize; its x and y go to the thumbnail together with the fill-height flag and
        // showFeatured.
        val context = pageSize
        return ProportionalThumbnail(
            newspaper,
            subscription,
            baseUrl,
            context.x,
            context.y,
            this.fillHeight,
            showFeatured
        )
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        val view = super.createThumbnailView(parent)

        view.showControlPanel = view.resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        view.findViewById<View>(R.id.thumbnail_frame)
            .elevation = FeedViewHolderFactory.dpToPx(4).toFloat()

        return view
    }

    override fun createView(parent: ViewGroup, i: Int): View {
        val view: View
        if (i == 17) {
            val context = parent.context
            view = MoreView(context, null)
            val thumbnail: View = view.findViewById(R.id.thumbnail)
            // Only the inner thumbnail is resized to one page, not the MoreView itself.
            val paramsLayout = thumbnail
                .layoutParams
            paramsLayout.width = pageSize.x
            paramsLayout.height = pageSize.y
        } else {
            view = super.createView(parent, i)
        }
        return view
    }

    override fun onBindViewHolder(holder: PublicationsAdapter.PublicationViewHolder, i: Int) {
        // Calendar items skip the parent's binding entirely.
        if (getItem(i) is HubItemView.Calendar) {
            // Connectivity is checked only at bind time, so a change shows only after the row is
            // bound again.
            holder.itemView.alpha = if (NetworkUtils.isConnected()) 1.0f else 0.5f
            holder.itemView.setOnClickListener(PurchaseClickListener(this, 3))
        } else {
            super.onBindViewHolder(holder, i)
        }
    }


    interface CalendarClickListener {
        fun onClick(view: View?)
    }
}
