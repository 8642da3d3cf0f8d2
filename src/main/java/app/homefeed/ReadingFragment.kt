/*
 * Sets up the reading flow screen once its view exists. It hides the toolbar's search view,
 * navigation menu and search icon group. It links the page preview to the flow view model's
 * controller. It shows the favourite icon only when both the feature flag and the favourites check
 * allow it. It reports no flow type.
 */
package app.homefeed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.DraviNoApp
import app.article.popup.OpenSource
import ch.laregione.app.R
import com.evsanor.dravino.android.flow.base.FlowFragment
import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview

class ReadingFragment2: FlowFragment() {
    private var pageIndex: Int = 0
    /**
     * Being lateinit, reading this before onViewCreated assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tocButton: View
    private var pagePreview: AnimatedPagePreview? = null
    private var titlePosition: TextView? = null
    private lateinit var mFavourites: ImageView


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads toolbar, flowViewModel, searchView and menuNav from the base class immediately
        // after the super call.
        tocButton = toolbar.findViewById(R.id.toolbar_menu_toc)
        pagePreview = view.findViewById(R.id.page_preview)
        // The layout must contain R.id.page_preview, or this !! throws NullPointerException.
        pagePreview!!.setPdfDocumentController(flowViewModel.controller)

        // The !! calls throw if the base class has no search view or navigation menu at this
        // point.
        searchView!!.visibility = View.GONE
        menuNav!!.visibility = View.GONE

        toolbar.findViewById<View>(R.id.iconsWithSearch).visibility = View.GONE

        val listenIcon = view.findViewById<ImageView>(R.id.iv_tools_listen)

        mFavourites = view.findViewById(R.id.iv_toolbar_favourite)

        val draviNoApp = DraviNoApp.getExistingInstance()


        // Both conditions must hold. With the flag on and no favourites the icon is VISIBLE. With
        // the flag on and one favourite, or with the flag off, it is GONE.
        val shouldShowFavouriteIcon = draviNoApp.appConfiguration.featureFlags.isFavouriteEnabled
                && draviNoApp.serviceManager.favourites.isEmpty()


        if (shouldShowFavouriteIcon) {
            mFavourites.visibility = View.VISIBLE
        } else {
            mFavourites.visibility = View.GONE
        }

        val awareServiceIcon = toolbar.findViewById<ImageView>(R.id.toolbar_spinner_masthead)


        titlePosition = toolbar.findViewById(R.id.title_current_position)
    }

    /**
     * Returns null here, where SearchFragment returns OpenSource.Search.
     */
    override fun getFlowType(): OpenSource? {
        return null
    }
}
