/*
 * When run, posts a FavoriteStatus built from the publication's supplement-only flag and its
 * title, using empty text for a null title, with true as the third argument.
 */
package app.publications.hub

import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.FavoriteStatus
import functions.CheckedAction

class FavoriteStatusUpdater(private val viewModel: PublicationViewModel, private val newspaper: Publication) : CheckedAction {

    override fun run() = viewModel.favoriteStatus.postValue(FavoriteStatus(newspaper.isSupplementOnly, newspaper.title ?: "", true))
}
