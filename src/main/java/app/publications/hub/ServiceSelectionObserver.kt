/*
 * Reacts to service selection changes for one cid. When the emitted service differs from the last
 * one seen, it records it and persists its id in the main preferences under a key built from the
 * cid. It then refreshes the view model's selection, bundles and save state, in that order.
 */
package app.publications.hub

import androidx.lifecycle.Observer
import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import kotlin.jvm.internal.Ref

class ServiceSelectionObserver(private val lastSelectedService: Ref.ObjectRef<Service>, private val cid: String, private val hubViewModel: PublicationViewModel) : Observer<Any> {
    override fun onChanged(p1: Any) {
        val newSelectedService = p1 as Service
        val selectedRef = lastSelectedService
        val selectedCid = cid
        val viewModel = hubViewModel
        // Comparing against the shared ref skips repeated emissions of the same service, so
        // preferences are written and reloads run only on real changes.
        if (newSelectedService != selectedRef.element) {
            selectedRef.element = newSelectedService
            // apply() writes the preference asynchronously, so the reloads below do not wait for
            // it.
            DraviNoApp.getExistingInstance().userSettings.mainPrefs.edit().putLong("Order-PreferService-$selectedCid", newSelectedService.id).apply()
            viewModel.prepareSelection(selectedCid)
            viewModel.observeBundles()
            viewModel.updateSaveState()
        }
    }

}
