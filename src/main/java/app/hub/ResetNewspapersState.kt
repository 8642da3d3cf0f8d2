/*
 * On a service change, sets newspapersState to Empty so the previous service's list is no longer
 * held.
 */
package app.hub

import app.core.Resource.Empty
import events.ServiceChangedEvent

class ResetNewspapersState(val viewModel: NewspapersViewModel) : (ServiceChangedEvent) -> Unit {
    override fun invoke(event: ServiceChangedEvent) {
        viewModel.newspapersState.value = Empty()
    }
}
