/*
 * Derives the empty-state resource from the articles result and the merged publications result,
 * and writes it to emptyStateLive. Only the articles result can produce a failure: either its own
 * error message, or a formatted no-results message when it succeeded with an empty item list.
 */
package app.publications.hub

import app.core.Resource
import app.core.isError
import app.core.isLoading
import app.core.isSuccess
import ch.laregione.app.R
import com.evsanor.dravino.android.publications.model.ArticlesSearchResult

class ArticlesSearchStatusUpdater(private val viewModel: SearchViewModel) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        val resourceTwoWayCombine = viewModel.articlesResult.value
        val resourceThreeWayMerge = viewModel.mergedSource.value
        val result = viewModel.emptyStateLive
        // A source counts as settled when it is present, not Empty, and either done loading or
        // already holding data. Until at least one source settles, the state stays Loading.
        if (resourceTwoWayCombine != null && (resourceTwoWayCombine as? Resource.Empty<*> == null && (!resourceTwoWayCombine.isLoading() || resourceTwoWayCombine.data != null)) || resourceThreeWayMerge != null && (resourceThreeWayMerge as? Resource.Empty<*> == null && (!resourceThreeWayMerge.isLoading() || resourceThreeWayMerge.data != null))) {
            if (resourceTwoWayCombine == null || !resourceTwoWayCombine.isError()) {
                val articlesSearchResult = resourceTwoWayCombine?.data as? ArticlesSearchResult
                val resource = articlesSearchResult?.items
                // Every case except a success with a non-null, empty item list counts as success,
                // including a missing articles result.
                if (resourceTwoWayCombine == null || !resourceTwoWayCombine.isSuccess() || articlesSearchResult == null || resource == null || !resource.isEmpty()) {
                    result.setValue(Resource.Success(true, false))
                    return
                }
                val string = String.format(viewModel.resourcesManager.getString3(R.string.error_searching), *arrayOf(viewModel.searchRepository.query))
                result.setValue(Resource.Failure(string, false))
                return
            }
            // Reached only when the articles result is an error, which the cast assumes is a
            // Resource.Failure.
            result.setValue(Resource.Failure((resourceTwoWayCombine as Resource.Failure<*>).message, false))
            return
        }
        result.setValue(Resource.Loading(null))
    }

}
