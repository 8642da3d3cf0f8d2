package app.publications2

import app.publications.ui.TextViewHelper
import com.evsanor.dravino.android.core.catalog.Publication
import timber.log.Timber

/**
 * The answer of a masthead image load on the details screen (kind 0): the loaded masthead URL is
 * shown as the masthead, with the title as its text; when the load fails the title alone is shown.
 */
class MastheadCallback(
    val fragment: PublicationDetailsFragment,
    val publication: Publication,
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(result: Any?, error: Any?): Any? {
        val mastheadText = fragment.mastheadText ?: return Unit
        if (result is String && error == null) {
            TextViewHelper.setIconFromUrl(mastheadText, result, publication.title)
        } else {
            if (error is Throwable) {
                Timber.d(error)
            }
            TextViewHelper.setIconFromUrl(mastheadText, "", publication.title)
        }
        return Unit
    }
}
