package di

import app.DraviNoApp
import app.bootstrap.CoreComponent

/** Access to the application's dependency graph. */
object Injector {
    /** The application component, created with the app; shared services are read from it. */
    @JvmStatic
    fun initAppComponent(): CoreComponent = DraviNoApp.getExistingInstance().appComponent
}
