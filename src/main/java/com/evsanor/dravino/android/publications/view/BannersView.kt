/*
 * Sets up a horizontal list of promotional banners with edge padding at both sides, equal top and
 * bottom padding, and a fixed gap between items added by a decoration.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import decoration.SpacingItemDecoration

class BannersView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    /**
     * Callbacks for a banner tap, which carries the banner type and an optional target id, and for
     * a dismissal.
     */
    interface Listener {
        fun onBannerClicked(bannerType: String, targetId: String?)
        fun onBannerDismissed()
    }

    var listener: Listener? = null


    init {
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        setLayoutManager(layoutManager)

        val horSpace = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val cellSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val vertSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)
        setPadding(horSpace, vertSpacing, horSpace, vertSpacing)
        // Lets banners scroll into the side padding instead of being cut off at its edge.
        clipToPadding = false
        addItemDecoration(SpacingItemDecoration(cellSpacing))

    }

}
