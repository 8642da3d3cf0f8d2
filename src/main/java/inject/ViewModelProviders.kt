package inject

import app.DraviNoApp
import devicemanagement.DeviceManagementViewModel
import injection.Provider

/**
 * Builds a view model from the given providers; kind 2 builds the device management screen's,
 * which works on the application context.
 */
class ViewModelProviders(
    val schedulerProvider: javax.inject.Provider<*>,
    val serviceManagerProvider: javax.inject.Provider<*>,
    val kind: Int
) : Provider<Any> {
    override fun get(): Any = when (kind) {
        2 -> DeviceManagementViewModel(DraviNoApp.getExistingInstance().appContext)
        else -> throw IllegalArgumentException("no view model of kind $kind")
    }
}
