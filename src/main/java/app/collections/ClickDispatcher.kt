/*
 * Routes a row tap to one of two actions picked by kind. Kind 0 opens the Collection in extra
 * through a CollectionActionListener target, with value as the profile id. Any other kind posts a
 * LanguageFilterPopup, built from a NewspaperFilter and a language list, onto the target
 * StatusSource's filter UI state.
 */
package app.collections

import android.os.Parcelable
import android.view.View
import app.publications.hub.StatusSource
import com.evsanor.dravino.android.core.catalog.NewspaperFilter
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import filterpopup.LanguageFilterPopup

internal class ClickDispatcher(
    private val target: Any?,
    val extra: Parcelable?,
    val value: Any?,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // A null target makes the tap do nothing.
            0 -> (target as CollectionsAdapter.CollectionActionListener?)?.onCollectionOpened(
                extra as Collection,
                (value as String)
            )
            else -> {
                val model = target as StatusSource
                val filter = extra as NewspaperFilter
                @Suppress("UNCHECKED_CAST")
                val languages = value as List<app.catalog2.Language>
                model.observeFilterUiState().value = LanguageFilterPopup(filter, languages, view!!)
                // Clear the event so it is not delivered again
                model.observeFilterUiState().value = null
            }
        }
    }

}
