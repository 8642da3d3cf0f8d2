package app.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.feed.items.FeedItem

/**
 * The state of a feed screen: [feedProvider] is where its content comes from, [state] what the
 * screen shows (set with [setState]; the screen observes it).
 */
open class FeedViewModel(@JvmField val feedProvider: FeedProvider) : ViewModel() {

    /** A source of feed content; [loadedData] holds the items loaded so far, in order. */
    interface FeedProvider {
        val loadedData: List<FeedItem>
    }

    /** What the screen shows. */
    sealed class State {
        /** Content is being loaded. */
        object Loading : State()

        /** The content [data] has loaded and is shown. */
        class Loaded(val data: Any) : State()
    }

    private val stateData = MutableLiveData<State>(State.Loading)

    val state: LiveData<State>
        get() = stateData

    fun setState(state: State) {
        stateData.value = state
    }

    /** The rows shown for the loaded items: each loaded item, in order. */
    open fun buildItems(loadedData: List<FeedItem>): List<FeedItem> = ArrayList(loadedData)
}
