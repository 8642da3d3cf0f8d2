/*
 * Checks the hub's publication resource before it is shown. A Success with any issues, latest
 * issues or newspapers passes unchanged. Otherwise an error becomes a connection-error Failure and
 * anything else becomes Loading.
 */
package app.hub

import ch.laregione.app.R
import app.publication2.PublicationData
import app.core.Resource
import app.core.Resource.Failure
import app.core.Resource.Loading
import app.core.Resource.Success
import app.core.isError

class ValidateNewspapersResult(val viewModel: NewspapersViewModel) : (Resource<PublicationData>) -> Resource<PublicationData> {
    override fun invoke(resource: Resource<PublicationData>): Resource<PublicationData> {
        var result = resource
        val cidState = viewModel.cidState
        // The check is skipped only when latestFirst is on and cidState is false; with latestFirst
        // on and cidState null it still runs.
        if (!viewModel.latestFirst || cidState == null || cidState) {
            if (result is Success) {
                if (result.data.issues.isNotEmpty()) {
                    return result
                }
                val data = result.data
                if (data.latestIssues.isNotEmpty() || data.newspapers.isNotEmpty()) {
                    return result
                }
            }
            result = if (result.isError()) {
                Failure(viewModel.resourcesManager.getString(R.string.error_connection), true)
            } else {
                Loading()
            }
        }
        return result
    }
}
