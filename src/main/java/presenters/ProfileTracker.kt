package presenters

import com.evsanor.dravino.android.view.PagesView
import com.google.gson.JsonElement
import contract.PagesContract
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter of the page picker: when the issue is not in the library, its pages come from the
 * service's issue info (one entry per page, each with the address of its page image, "ImageUrl").
 */
class ProfileTracker(@JvmField val view: PagesContract) {

    @JvmField
    val disposables = CompositeDisposable()

    /** The issue info arrived: the picker shows the page images it lists, in page order. */
    fun onIssueInfoLoaded(issueId: String, response: JsonElement) {
        val pages = when {
            response.isJsonArray -> response.asJsonArray
            response.isJsonObject && response.asJsonObject.get("Pages")?.isJsonArray == true ->
                response.asJsonObject.getAsJsonArray("Pages")
            else -> null
        } ?: return
        val urls = pages.mapNotNull { page ->
            page.takeIf { it.isJsonObject }?.asJsonObject?.get("ImageUrl")?.takeIf { it.isJsonPrimitive }?.asString
        }
        val pagesView = view as PagesView
        pagesView.post {
            pagesView.adapter = pagesView.ImageUrlAdapter().apply { imageUrls = urls }
        }
    }
}
