/*
 * Adapts the publications carousel for featured publications: each Publication becomes a
 * ProportionalThumbnail, and a boolean resource decides whether each thumbnail view shows its
 * control panel.
 */
package app.publications4

import android.graphics.Point
import android.view.ViewGroup
import app.thumbnail.ProportionalThumbnail
import app.thumbnail.RoundedThumbnail
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import openbook.BookOpener

class FeaturedPublicationsAdapter : PublicationsCarouselAdapter {

    constructor(
        baseUrl: String,
        thumbnailSize: Point,
        fillHeight: Boolean,
        subscription: s00.a_2,
        filterMode: NewspaperFilter.FilterMode,
        bookOpener: BookOpener,
        pageSize: Int
    ) : super(
        baseUrl,
        thumbnailSize,
        fillHeight,
        subscription,
        filterMode,
        bookOpener
    )

    /**
     * The thumbnail is sized from the x and y of pageSize and receives fillHeight unchanged; the
     * last flag is always false.
     */
    override fun createItem(newspaper: Publication): RoundedThumbnail {
        return ProportionalThumbnail(
            newspaper,
            subscription,
            baseUrl,
            pageSize.x,
            pageSize.y,
            fillHeight,
            false
        )
    }

    override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
        return super.createThumbnailView(parent).apply {
            // One resource value decides this for every view the base class creates.
            showControlPanel = resources.getBoolean(R.bool.publications_featured_cell_show_control_panel)
        }
    }
}
