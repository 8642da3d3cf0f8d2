package feed

import androidx.lifecycle.MutableLiveData
import app.core.Resource

/**
 * A screen that shows a feed through its page view model; the model's loader can load the feed
 * again (a pull to refresh) and tells its state to the screen.
 */
interface FeedFragment {
    fun pageViewModel(): PageViewModel

    interface PageViewModel {
        val loader: Loader
    }

    interface Loader {
        /** Loading, loaded or failed, as the screen shows it. */
        val state: MutableLiveData<Resource<Any?>>

        fun reload()
    }
}
