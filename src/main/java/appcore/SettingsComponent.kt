package appcore

import app.bootstrap.AppComponent2
import app.settings.SettingsFragment

/**
 * The component of the settings screens, built from the application component.
 */
interface SettingsComponent {
    val appComponent: AppComponent2

    /** Members injection of the settings screen. */
    fun inject(fragment: SettingsFragment)

    object Holder {
        @JvmField
        var instance: SettingsComponent? = null
    }

    companion object {
        /** The component start-up has built. */
        @JvmStatic
        val component: SettingsComponent
            get() = Holder.instance!!
    }
}
