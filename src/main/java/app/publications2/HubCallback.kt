/*
 * Runs one of three unrelated reactions to a result, chosen by branch. In each branch, first and
 * second are cast to different types, so the caller must pair the branch with matching captures or
 * the casts throw. Branch 0 reacts to trial eligibility by replacing the fragment's trial
 * presenter. Branch 1 refreshes the account buttons on a MoreFragment. Any other value sets up the
 * service spinner in a publication's subscribe row, using the publication and the view model's
 * preferred service.
 */
package app.publications2

import com.evsanor.dravino.android.banners.model.TrialEligibilityResponse
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.publications.adapter.SubscribeViewHolder
import com.evsanor.dravino.android.publications.view.ServiceSelectionFrameLayout
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import app.account.MoreFragment
import app.dialog.TrialPresenter
import app.layout.MultiHandler
import app.core.OrderHelper
import app.publications.hub.PublicationViewModel
import app.publications4.ServiceSpinnerListener
import ch.laregione.app.R

/**
 * Callback whose behaviour is selected by [branch].
 */
internal class HubCallback(
    /** Branch index: 0 = trial eligibility, 1 = user info, any other = publication update */
    val branch: Int,
    /** Captured reference (fileName for trial, fragment for user info, holder for publication) */
    val first: Any?,
    /** Captured reference (fragment for trial, view for user info, viewModel for publication) */
    val second: Any?,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val response = p1 as TrialEligibilityResponse
                val fileName = first as String?
                val fragment = second as PublicationsFragment
                // Only a file name equal to "premiumtrial-try", ignoring case, gets past these two
                // checks; null and any other name return without showing anything.
                if ("premiumtrial-details".equals(fileName, ignoreCase = true))
                    return
                if (!"premiumtrial-try".equals(fileName, ignoreCase = true))
                    return
                val current = fragment.adSubscription
                // An existing presenter is dismissed and cleared first, so adSubscription holds at
                // most one trial presenter.
                if (current != null) {
                    current.dismiss()
                    fragment.adSubscription = null
                }
                val presenter = TrialPresenter(fragment.getActivity())
                // Fails here if the view model has not been initialized yet
                fragment.viewModel
                presenter.show()
                fragment.adSubscription = presenter
            }
            1 -> {
                val service = p1 as Service
                val fragment = first as MoreFragment
                val view = second as View
                fragment.updateSignInButton(view)
                fragment.updateAccountButton(view)
                val selectedService = fragment.getSelectedService()
                if (selectedService != null) {
                    // The avatar presenter's account changes only when a service is selected; a
                    // null selection keeps its previous account.
                    fragment.avatarUploadPresenter.account = selectedService
                }
            }
            else -> {
                val data = p1 as Publication
                val holder = first as SubscribeViewHolder
                val services = arrayListOf<Service>()
                val issueState = OrderHelper.IssueState()
                issueState.issueName = data.cid
                // pickService fills services and issueState for this publication;
                // issueState.service is used below as a fallback selection.
                OrderHelper.pickService(data, null, services, issueState)
                val v = holder.itemView
                val serviceSelectionRoot = v.findViewById<ServiceSelectionFrameLayout>(R.id.service_selection_root)
                val serviceSpinner = v.findViewById<Spinner>(R.id.service_spinner)
                val viewModel = second as PublicationViewModel
                val currentDetail = viewModel.details?.preferredServiceName
                val mandatoryService = viewModel.serviceManager.getService(currentDetail)

                // The spinner appears only when the preferred service name resolves to no service
                // and more than one service is available. For example, three services with no
                // resolved service show it with bottom padding. A single service, or a resolved
                // mandatory service, hides it and removes the padding.
                if (mandatoryService == null && services.size > 1) {
                    serviceSpinner.setVisibility(View.VISIBLE)
                    serviceSelectionRoot.setPadding(
                        0, 0, 0,
                        v.getContext().getResources().getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
                    )
                    val adapter = ArrayAdapter(
                        v.getContext(),
                        android.R.layout.simple_spinner_item,
                        services
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    serviceSpinner.setAdapter(adapter)
                    serviceSpinner.setOnItemSelectedListener(ServiceSpinnerListener(adapter, viewModel))
                    val selectedService = viewModel.currentService
                        .value
                    // The initial selection prefers the view model's current service, then the
                    // service picked into issueState, then MultiHandler.currentService(); passing
                    // false means the selection change is not animated.
                    serviceSpinner.setSelection(
                        adapter.getPosition(
                            selectedService
                                ?: (issueState.service
                                    ?: MultiHandler.currentService())
                        ),
                        false
                    )
                } else {
                    serviceSpinner.setVisibility(View.GONE)
                    serviceSelectionRoot.setPadding(0, 0, 0, 0)
                }
            }
        }
    }
}
