/*
 * One function object dispatches to nine numbered cases plus a default, chosen by id, and each
 * case casts target to what it needs. The cases filter books out of a bookmarks feed, fetch the
 * topics service, show an error dialog, forward values to publication view models, route touch
 * events to a wrapped view, update a collections pager, or reload a screen. Any id other than 0 to
 * 8 reaches the reload. Both the Kotlin function and the Rx Consumer paths end in invoke, so one
 * instance can go wherever either type is expected.
 */
package app.homefeed2

import android.adservices.topics.TopicsManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import viewinterop.AndroidViewHolder
import androidx.viewpager.widget.ViewPager
import app.DraviNoApp
import app.core.Resource
import app.core.isSuccess
import app.feed.items.FeedItem
import feed.MultipleRssHomeFragment
import app.publications.hub.CatalogRefreshTask
import app.publications.hub.PublicationViewModel
import app.publications.hub.PublicationsHubViewModel
import app.screens.RefreshableScreen
import app.settings.SettingsFragment
import app.social.CollectionList
import ch.laregione.app.R

// Several unrelated callbacks share this class; id selects the one to run on target.
class FeedLambda(val target: Any, val id: Int) : (Any?) -> Any?, io.reactivex.functions.Consumer<Any?> {

    /**
     * Always selects case 3.
     */
    constructor(composition: n2.n_2, tag: String) : this(composition, 3)

    /** As an Rx consumer (OemOrderFragment's error messages, kind 2) it runs the same callback. */
    override fun accept(value: Any?) {
        invoke(value)
    }

    override fun invoke(obj: Any?): Any? {
        return when (id) {
            0 -> {
                val list = obj as List<*>
                // Order is kept. With hideBooks true, items of types 1, 8, 2 come out as 1, 2;
                // with hideBooks false every item stays.
                val filtered = ArrayList<Any?>()
                for (element in list) {
                    val item = element as FeedItem
                    // hidden books are dropped from the feed
                    if ((target as BookmarksFeed).hideBooks && item.type == 8) {
                        continue
                    }
                    filtered.add(element)
                }
                filtered
            }
            1 -> {
                val context = target as Context
                val manager = TopicsManager.get(context)
                l7.r_2(manager)
            }
            2 -> {
                val message = obj as String?
                val fragment = target as androidx.fragment.app.Fragment
                val activity = fragment.activity
                // Nothing is shown while the fragment has no activity.
                if (activity != null) {
                    val dialogs = DraviNoApp.getExistingInstance().appDialogs
                    val title = fragment.getString(R.string.error_dialog_title)
                    dialogs.createSimpleAlert(activity, title, message!!).show()
                }
                // Cases that only act return Unit, so every branch of the when still yields a
                // value.
                Unit
            }
            3 -> {
                (target as n2.n_2).b()
                Unit
            }
            4 -> {
                val resource = obj as Resource<*>
                (target as PublicationsHubViewModel).handleResource(resource)
                Unit
            }
            5 -> {
                val isBooksAvailable = obj as Boolean
                val viewModel = target as PublicationsHubViewModel
                z00.g_2(CatalogRefreshTask(viewModel, isBooksAvailable))
            }
            6 -> {
                (target as o0.z_2).a(obj)
                Unit
            }
            7 -> {
                val event = obj as MotionEvent
                val view: View = target as AndroidViewHolder
                // Masked actions 0 to 6 are MotionEvent's down, up, move, cancel, outside, pointer
                // down and pointer up, and they go to dispatchTouchEvent. Any other action, such
                // as hover or scroll, takes the generic path. The dispatch result is this case's
                // return value.
                when (event.actionMasked) {
                    0, 1, 2, 3, 4, 5, 6 -> view.dispatchTouchEvent(event)
                    else -> view.dispatchGenericMotionEvent(event)
                }
            }
            8 -> {
                val resource = obj as Resource<*>
                // Non-success resources are ignored here, so the refresh indicator stays on until
                // a successful resource arrives.
                if (resource.isSuccess()) {
                    val fragment = target as MultipleRssHomeFragment
                    fragment.swipeRefreshLayout?.isRefreshing = false
                    val collections = resource.data as CollectionList?
                    fragment.pagerAdapter.collections = collections
                    fragment.pagerAdapter.notifyCollectionsChanged()
                    val pager = fragment.view?.findViewById<ViewPager>(R.id.pager)
                    if (pager != null) {
                        // select the page of the currently chosen collection, -1 if it is gone
                        var index = 0
                        val items = fragment.pagerAdapter.collections
                        if (items != null) {
                            // Finds the first position whose collectionId equals the selected one.
                            // With collections A, B, C and B selected, the pager scrolls smoothly
                            // to position 1. A null adapter list keeps index 0.
                            index = items.indexOfFirst {
                                it.collectionId == fragment.viewModel.selectedCollection?.collectionId
                            }
                        }
                        pager.setCurrentItem(index, true)
                    }
                }
                Unit
            }
            else -> {
                (target as RefreshableScreen).reload()
                Unit
            }
        }
    }
}
