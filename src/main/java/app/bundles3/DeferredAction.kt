package app.bundles3

import app.DraviNoApp
import functions.CheckedAction
import logging.Logger

/**
 * A deferred action whose receiver is held as [target]; the action body selects behaviour on
 * [kind]. The value is weakly typed; [kind] discriminates.
 */
class DeferredAction(
    val target: Any,
    val kind: Int,
) : CheckedAction {
    /**
     * kind 0 expects a BundleHubViewModel target; every other kind expects a Service, so a
     * mismatched target throws ClassCastException here.
     */
    override fun run() {
        when (kind) {
            0 -> (target as BundleHubViewModel).load()
            else -> {
                val service =
                    target as com.evsanor.dravino.android.core.Service
                try {
                    val repo = DraviNoApp.getExistingInstance().serviceSubscriptions
                    // The second argument is the inverse of the service's pressDisplay flag.
                    repo.refresh(service, !service.pressDisplay)
                    // Once refresh leaves no active service, the repository is cleared so no
                    // entries outlive the service.
                    if (DraviNoApp.getExistingInstance().serviceManager.activeService == null) {
                        DraviNoApp.getExistingInstance().serviceSubscriptions.clear()
                    }
                } catch (ex: Exception) {
                    // Failures are logged only; the task never rethrows.
                    Logger.errorLogger.d(ex)
                }
            }
        }
    }
}
