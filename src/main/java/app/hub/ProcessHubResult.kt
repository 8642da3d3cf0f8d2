/*
 * Receives the PublicationData built for the hub and decides what newspapersState shows. When
 * pendingRefresh is true it sets Loading and asks issuesLimit for each newspaper's latest issues
 * in turn, passing results returned at once to updateItemResult. Otherwise data with no
 * newspapers, or an All first section, is shown as Success directly. Any other case sets Loading
 * and asks for all titles' issues under one comma-joined cid key, applying a result returned at
 * once through applyCatalogResultList.
 */
package app.hub

import com.evsanor.dravino.android.publications.model.HubItem
import app.issues.CallbackDispatcher
import app.publication2.PublicationData
import app.layout3.ActionHandler
import app.core.Resource.Failure
import app.core.Resource.Loading
import app.core.Resource.Success
import app.core.dataOrNull
import app.core.hasData
import app.DraviNoApp

class ProcessHubResult(val viewModel: NewspapersViewModel) : (PublicationData) -> Unit {
    override fun invoke(data: PublicationData) {
        val pendingRefresh = viewModel.pendingRefresh
        var newspapers: List<HubItem.Newspaper> = emptyList()
        val newspapersState = viewModel.newspapersState
        val issuesLimit = viewModel.issuesLimit
        if (pendingRefresh != null && pendingRefresh) {
            newspapersState.value = Loading(data)
            val service = DraviNoApp.getExistingInstance().serviceManager.activeService
            if (service != null) {
                newspapersState.value.dataOrNull()?.newspapers?.let { newspapers = it }
                // With no newspapers there are no issues to load, so the held data is shown as
                // Success right away.
                val current = if (newspapers.isEmpty()) newspapersState.value.dataOrNull() else null
                if (current != null) {
                    newspapersState.value = Success(current, false)
                } else {
                    for (newspaper in newspapers) {
                        val key = Pair(service, newspaper.newspaper.cid)
                        val result = issuesLimit.getIssues(key, ActionHandler(2, viewModel, key))
                        // The first Failure is reported and stops the loop, so later cids are not
                        // asked for.
                        if (result is Failure) {
                            viewModel.updateItemResult(result, key)
                            break
                        }
                        if (result is Success) {
                            viewModel.updateItemResult(result, key)
                        }
                    }
                }
            }
        } else if (data.newspapers.isEmpty()) {
            newspapersState.value = Success(data, false)
        } else if (viewModel.allCidFilter) {
            newspapersState.value = Success(data, false)
        } else {
            newspapersState.value = Loading(data)
            val service = DraviNoApp.getExistingInstance().serviceManager.activeService
            if (service != null) {
                newspapersState.value.dataOrNull()?.newspapers?.let { newspapers = it }
                // For example cids A, B and C give the single key A,B,C.
                val cids = newspapers.joinToString(",", transform = NewspaperCidMapper)
                val result = issuesLimit.getIssues(Pair(service, cids), CallbackDispatcher(viewModel, 4))
                // Without data here nothing more is applied, and the state stays Loading.
                if (result != null && result.hasData()) {
                    viewModel.applyCatalogResultList(result)
                }
            }
        }
    }
}
