package app.publications4

import android.content.Context
import android.view.View
import app.DraviNoApp
import app.core.Newspaper
import app.thumbnail.RoundedThumbnail
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

/**
 * The three flags and the filter mode are the ones the search results pass but leave to the
 * thumbnail's defaults (their defaults mask, [defaultsMask] = 480, marks them so).
 */
class PublicationThumbnailItem(
    newspaper: Newspaper,
    subscription: s00.a_2,
    searchText: String,
    width: Int,
    height: Int,
    fillHeight: Boolean,
    addToRecentHint: Boolean,
    showControlPanel: Boolean,
    filterMode: NewspaperFilter.FilterMode?,
    defaultsMask: Int
) : RoundedThumbnail(
    newspaper,
    subscription,
    searchText,
    width,
    height
) {
    /**
     * Each time the view is bound, this runs after the base handling and sets the app state
     * inactive. It requires an existing DraviNoApp instance.
     */
    override fun bindView(context: Context, view: View, isRestore: Boolean) {
        super.bindView(context, view, isRestore)
        DraviNoApp.getExistingInstance().run {
            appState.setActive(false)
        }
    }
}
