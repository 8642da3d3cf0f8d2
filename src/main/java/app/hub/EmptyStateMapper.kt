/*
 * Turns a publication resource into a Resource<Boolean> empty flag, keeping the resource's state
 * through withData.
 */
package app.hub

import app.publication2.PublicationData
import app.core.Resource
import app.core.Resource.Success

class EmptyStateMapper(val viewModel: NewspapersViewModel) : (Resource<PublicationData>) -> Resource<Boolean> {
    override fun invoke(resource: Resource<PublicationData>): Resource<Boolean> {
        val latestFirst = viewModel.latestFirst
        var empty = false
        // The flag is true only for a Success with latestFirst off and no issues, no latest issues
        // and no newspapers; every other case gives false.
        if (!latestFirst && resource is Success) {
            if (resource.data.issues.isEmpty()) {
                val data = resource.data
                if (data.latestIssues.isEmpty() && data.newspapers.isEmpty()) {
                    empty = true
                }
            }
        }
        return resource.withData(empty)
    }
}
