/*
 * Adapts the collection screen for RSS home layouts by hiding the back button, title and logo and
 * hiding the menu in tabs-only mode. A menu tap is routed to the MultipleRssHomeFragment child of
 * the router. That child shows either an RSS channel picker or a collections picker, depending on
 * its publications view mode. Before showing a picker, a fragment result listener is registered on
 * its dialog router under "channels" or "collections", so the picker's answer is delivered back.
 */
package app.collection

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import app.config.AppConfig
import app.core.Resource
import app.media2.CallbackHandler
import app.settings.HomeConfig
import app.social.CollectionList
import ch.laregione.app.R
import feed.MultipleRssHomeFragment as OemMultipleRssHomeFragment
import feed.ResponseHandler

class RssCollectionFragment : CollectionFragment() {

    /**
     * Left empty so collection results never rebuild a menu on this screen.
     */
    override fun updateCollectionsMenu(collectionsResource: Resource<CollectionList>) {}

    override fun onCollectionMenuClick(view: View) {
        val fragment = routerFragment?.childFragments?.find { it is OemMultipleRssHomeFragment }
        // If the router has no such child, find yields null and this cast throws.
        val multipleRssHomeFragment = fragment as OemMultipleRssHomeFragment

        if (multipleRssHomeFragment.viewModel.getPublicationsViewMode() === AppConfig.NewsFeedApi.PublicationsRSSFeed) {
            val bundle = Bundle()
            // Current channel ids, if any, are passed as CHANNEL_CIDS so the picker opens with
            // them.
            multipleRssHomeFragment.viewModel.rssState.value?.data?.let {
                bundle.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
            }
            multipleRssHomeFragment.dialogRouter?.setFragmentResultListener("channels", ResponseHandler(multipleRssHomeFragment, 0))
            multipleRssHomeFragment.pageController.showRssChannelPicker(multipleRssHomeFragment.dialogRouter, bundle)
        } else {
            multipleRssHomeFragment.dialogRouter?.setFragmentResultListener("collections", CallbackHandler(multipleRssHomeFragment, 1))
            multipleRssHomeFragment.pageController.showCollectionsPicker(multipleRssHomeFragment.dialogRouter, Bundle())
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.collection_back).visibility = View.GONE
        // The menu is hidden only in MULTIPLE_RSS_ONLY_TABS mode and shown in every other layout.
        view.findViewById<View>(R.id.collection_menu).visibility =
            if (HomeConfig.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
        view.findViewById<View>(R.id.collection_logo).visibility = View.GONE
    }

}
