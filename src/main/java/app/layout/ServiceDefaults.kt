package app.layout

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service

/**
 * The service used when none was chosen.
 */
object ServiceDefaults {
    /** The service manager's default service, null while there is none. */
    @JvmStatic
    fun defaultService(): Service? = DraviNoApp.getExistingInstance().serviceManager.defaultService
}
