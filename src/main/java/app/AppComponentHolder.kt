package app

import inject.AppModules

/**
 * The application's view-model component; start-up publishes it in [AppModules.component].
 */
interface AppComponentHolder {
    companion object {
        @JvmStatic
        val appComponent: ComponentImpl?
            get() = AppModules.component
    }
}
