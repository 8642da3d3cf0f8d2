package callbacks

import androidx.recyclerview.widget.LinearLayoutManager
import app.collection.CollectionFragment
import app.core.Resource
import app.homefeed2.BookmarksFeed
import app.layout.MultiHandler
import app.reading.layout.PageChooser

/**
 * Reacts to a screen's state; kind 1 is a collection screen given the profile whose collection it
 * shows: once the profile id is known, the list is filled with that profile's collection feed.
 */
class FragmentCallback(private val target: Any, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            else -> {
                val fragment = target as CollectionFragment
                val resource = value as Resource<*>?
                if (resource is Resource.Success) {
                    val recyclerView = fragment.recyclerView ?: return Unit
                    val feed = BookmarksFeed(
                        MultiHandler.currentService(),
                        resource.data as String? ?: "",
                        fragment.viewModel.selectedCollection
                    )
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                    recyclerView.adapter = CollectionFragment.TopNewsAdapter(
                        !fragment.isTabletLayout, fragment, feed, PageChooser(recyclerView.context, 0, 0)
                    )
                }
            }
        }
        return Unit
    }
}
