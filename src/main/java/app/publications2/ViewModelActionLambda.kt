/*
 * Event callback whose behavior is chosen by kind. Each branch casts the target and the argument
 * to the types it expects. Most branches call a single follow-up method on the target, such as
 * loading the default publication, refreshing bundles or books, or loading sections. Kind 4
 * updates payment state, and kind 5 refreshes onboarding publication cells. If the kind does not
 * match the actual target or argument types, the casts throw ClassCastException.
 */
package app.publications2

import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.ui.IssueViewModel
import app.onboarding2.OemOnboardingFragment
import app.bundles4.BundleStore
import events.ServiceEvent
import events.SelectEvent
import events.ViewEvent
import app.DraviNoApp
import app.prilelor.PaymentViewModel
import publications.PublicationsViewModel
import app.publications.hub.PublicationsHubViewModel

class ViewModelActionLambda(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val event = p as SelectEvent
                val fragment = target as PublicationDetailsFragment
                fragment.viewModel.loadDefaultPublication()
            }
            1 -> {
                val event = p as SelectEvent
                val issueViewModel = target as IssueViewModel
                issueViewModel.startListeningActivity()
            }
            2 -> {
                val event = p as ServiceEvent
                val store = target as BundleStore
                store.refreshBundles()
            }
            3 -> {
                val event = p as ViewEvent
                val hubViewModel = target as PublicationsHubViewModel
                hubViewModel.booksRepository.refresh()
            }
            4 -> {
                val event = p as SelectEvent
                val paymentViewModel = target as PaymentViewModel
                val serviceSetupRequired = paymentViewModel.serviceSetupRequired
                val service = DraviNoApp.getExistingInstance().serviceManager.getService(event.service?.name)
                // If getService returns null, the elvis default of true makes the flag false.
                // Setup is required only for a found service that is not a device account.
                serviceSetupRequired.value = !(service?.isDeviceAccount ?: true)
                // The event's service replaces the issues response's service.
                paymentViewModel.issuesResponseValue.service = event.service
            }
            5 -> {
                val publication = p as Publication?
                if (publication != null) {
                    val fragment = target as OemOnboardingFragment
                    OemOnboardingFragment.updatePublicationCell(fragment, publication, false)
                    OemOnboardingFragment.updatePublicationCell(fragment, publication, true)
                }
            }
            else -> {
                val event = p as ServiceEvent
                val publicationsViewModel = target as PublicationsViewModel
                publicationsViewModel.loadSections()
            }
        }
    }
}
