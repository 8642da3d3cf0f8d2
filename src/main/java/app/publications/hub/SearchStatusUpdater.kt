/*
 * Computes the search progress state from the articles and merged publications resources and
 * writes it to progressState. Failures come only from the merged publications result: its error
 * message, a server-error text when that message is blank, or a formatted no-results message when
 * the newspaper list is empty.
 */
package app.publications.hub

import app.core.Resource
import app.core.isError
import app.core.isLoading
import app.core.isSuccess
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.PublicationsSearchResult
import kotlin.text.trim

class SearchStatusUpdater(private val viewModel: SearchViewModel) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        val resourceTwoWayCombine = viewModel.articlesResult.value
        val resourceThreeWayMerge = viewModel.mergedSource.value
        val result = viewModel.progressState
        // Either source being settled (present, not Empty, and done loading or holding data) is
        // enough. A settled articles result paired with a merged result that is still loading
        // therefore falls through to Success.
        if (resourceTwoWayCombine != null && (resourceTwoWayCombine as? Resource.Empty<*> == null && (!resourceTwoWayCombine.isLoading() || resourceTwoWayCombine.data != null)) || resourceThreeWayMerge != null && (resourceThreeWayMerge as? Resource.Empty<*> == null && (!resourceThreeWayMerge.isLoading() || resourceThreeWayMerge.data != null))) {
            val resourcesManager = viewModel.resourcesManager
            if (resourceThreeWayMerge == null || !resourceThreeWayMerge.isError()) {
                // Only a merged success is checked for content. A missing result, newspapers
                // resource or list, or an empty list, all give the no-results failure with the
                // query formatted in.
                if (resourceThreeWayMerge != null && resourceThreeWayMerge.isSuccess()) {
                    val publicationsSearchResult = resourceThreeWayMerge.data as? PublicationsSearchResult
                    val resource = if (publicationsSearchResult != null) publicationsSearchResult.newspapers else null
                    val list = resource?.data
                    if (publicationsSearchResult == null || resource == null || list == null || list.isEmpty()) {
                        val string = String.format(resourcesManager.getString3(R.string.error_searching), *arrayOf(viewModel.searchRepository.query))
                        result.setValue(Resource.Failure(string, false))
                        return
                    }
                }
                result.setValue(Resource.Success(true, false))
                return
            }
            val message = (resourceThreeWayMerge as Resource.Failure<*>).message
            // Trimming catches whitespace-only messages as well as empty ones, so a message of two
            // spaces becomes the generic server error.
            if (message.trim().toString().length == 0) {
                result.setValue(Resource.Failure(resourcesManager.getString3(R.string.error_contacting_server), false))
                return
            } else {
                result.setValue(Resource.Failure(message, false))
                return
            }
        }
        result.setValue(Resource.Loading(null))
    }

}
