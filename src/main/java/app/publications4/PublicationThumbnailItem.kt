package app.publications4

import android.content.Context
import android.view.View
import app.DraviNoApp
import app.core.Newspaper
import app.thumbnail.RoundedThumbnail
import com.evsanor.dravino.android.core.catalog.NewspaperFilter

class PublicationThumbnailItem(
    newspaper: Newspaper,
    subscription: s00.a_2,
    searchText: String?,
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
    height,
    fillHeight,
    addToRecentHint,
    showControlPanel,
    filterMode,
    defaultsMask
) {
    /**
     * Each time the view attaches, this runs after the base handling and sets the app state
     * inactive. It requires an existing DraviNoApp instance.
     */
    override fun onViewAttached(context: Context?, view: View, isRestore: Boolean) {
        super.onViewAttached(context, view, isRestore)
        DraviNoApp.getExistingInstance().run {
            appState.setActive(false)
        }
    }
}
