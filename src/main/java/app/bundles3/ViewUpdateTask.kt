package app.bundles3

import app.DraviNoApp
import app.api.HostResolver
import app.api.MediaUrls
import app.di4.RegistrationState
import app.di4.RegistrationViewModel
import functions.CheckedAction

/**
 * A zero-argument task; [kind] selects which body runs against the captured [target].
 */
class ViewUpdateTask(
    val target: Any,
    val kind: Int,
) : CheckedAction, io.reactivex.functions.Consumer<Any?> {

    /** As a success consumer (RegistrationViewModel kind 1): the value is not read; the task runs. */
    override fun accept(value: Any?) {
        run()
    }

    override fun run() {
        when (kind) {
            0 -> {
                val vm = target as BundleHubViewModel
                // The thumbnail is posted only while a service is active; otherwise the previous
                // value stays.
                val service = DraviNoApp.getExistingInstance().serviceManager.activeService
                if (service != null) {
                    vm.thumbnailUrl.postValue(MediaUrls.forService(service).get())
                }
            }
            // Failed carries no cause here.
            1 -> (target as RegistrationViewModel).mutableViewState.value = RegistrationState.Failed(null)
            else -> {
                val resolver = target as HostResolver
                // The host is resolved again only on a mismatch, so repeated runs do no redundant
                // work.
                if (HostResolver.isHostMismatch()) {
                    resolver.resolveHost()
                }
            }
        }
    }
}
