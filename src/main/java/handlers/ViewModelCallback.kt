package handlers

import app.publications.hub.PublicationViewModel
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.model.FavoriteStatus

/**
 * A view model's answer to the end of a request it started, picked by [kind].
 */
class ViewModelCallback(
    @JvmField val kind: Int,
    @JvmField val viewModel: Any,
    @JvmField val item: Any?
) : (Any?) -> Unit {

    /** Called with the request's error. */
    override fun invoke(error: Any?) {
        when (kind) {
            // Saving the favourite state of a title failed: the flag toggled before the request
            // is put back, so the shown state matches the stored one.
            1 -> {
                val model = viewModel as PublicationViewModel
                val newspaper = item as Publication
                newspaper.isSupplementOnly = !newspaper.isSupplementOnly
                model.favoriteStatus.postValue(FavoriteStatus(newspaper.isSupplementOnly, newspaper.title ?: "", false))
            }
        }
    }
}
