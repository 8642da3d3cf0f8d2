/*
 * Watches the progress flow of one document and asks the hub view model to open it for each
 * successful item.
 */
package app.publications.hub

import kotlinx.coroutines.flow.collectLatest

class OpenDocumentJob(private val viewModel: PublicationsHubViewModel, private val documentId: Int) {
    suspend fun openDocument() {
        this.viewModel.featuredContentRepository.getProgressFlow(documentId)
            .collectLatest { result ->
                result.getOrNull()?.let { item ->
                    viewModel.handleAction(PublicationsHubViewModel.HubAction.OpenDocument(item))
                }
            }
    }
}
