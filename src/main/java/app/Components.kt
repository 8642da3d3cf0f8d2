package app

import com.evsanor.dravino.android.core.ServiceManager

/** Reaches the app's services from code that is not injected: the application's component. */
object Components {
    @JvmStatic
    fun component(): Components = this

    /** The accounts (services) of the app. */
    fun serviceManager(): ServiceManager = DraviNoApp.getExistingInstance().serviceManager
}
