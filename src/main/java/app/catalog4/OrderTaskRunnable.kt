/*
 * Runs one of two jobs, chosen by kind, against a view model. Kind 0 updates the newspaper info of
 * an IssueViewModel: it fills in serviceState when missing and records whether the current issue
 * is found. Then, when the selected newspaper has no parent and its supplement list is not empty,
 * it sets isIssueRequested to whether every supplement is found. Any other kind takes the current
 * service and stores its thumbnail URL, read with blockingGet so the calling thread waits, as the
 * search text of a SearchViewModel.
 */
package app.catalog4

import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.api.MediaUrls
import app.api.SubscriptionStatus
import app.publications.hub.SearchViewModel
import app.runnables.IssueLookup
import com.evsanor.dravino.android.core.catalog.Newspaper
import com.evsanor.dravino.android.ui.IssueViewModel

class OrderTaskRunnable constructor(private val target: ViewModel, private val kind: Int) : u00.a_2 {

    override fun run() {
        when (kind) {
            0 -> {
                val issueViewModel: IssueViewModel = target as IssueViewModel
                var viewModel = issueViewModel.state

                with(viewModel.newspaperInfo) {
                    if (serviceState == null) {
                        val service = this.service
                        val subscription = service.subscription
                        if (subscription == null) {
                            // The service's own subscription is preferred; the status is only
                            // derived when the subscription is null.
                            serviceState = SubscriptionStatus.getSubscriptionStatus(service)
                        } else {
                            serviceState = subscription
                        }
                    }

                    val issueName = this.cid
                    isIssueOpened = IssueLookup.find(this.service, issueName) != null
                }

                // Newspapers that have a parent stop here, and their isIssueRequested is left as
                // it was.
                if (viewModel.mSelectedNewspaper.hasParent()) {
                    return
                }

                viewModel = issueViewModel.state

                val issuesList: List<Newspaper> = viewModel.supplements
                if (issuesList.isNotEmpty()) {
                    with(viewModel.newspaperInfo) {
                        isIssueRequested = true
                        val iterator = issuesList.iterator()
                        // The loop returns at the first supplement that IssueLookup does not find,
                        // so the flag ends false. It stays true only if all supplements are found.
                        while (iterator.hasNext()) {
                            val publication = iterator.next() as Newspaper
                            if (!isIssueRequested) {
                                isIssueRequested = false
                            } else {
                                isIssueRequested = IssueLookup.find(service, publication.cid) != null
                            }
                            if (!isIssueRequested) {
                                return
                            }
                        }
                    }
                }

            }
            else -> {
                val searchViewModel: SearchViewModel = target as SearchViewModel
                val service = DraviNoApp.getExistingInstance().serviceManager.currentService()
                // With no current service, the search text is left unchanged.
                if (service == null) {
                    return
                }
                val thumbnailUrl = MediaUrls.thumbnailUrls(service).blockingGet()
                searchViewModel.searchText = thumbnailUrl as String
            }
        }
    }
}
