package appcore

import app.bootstrap.AppComponent2

/**
 * The component of the home screens, built from the application component.
 */
interface HomeComponent {
    val appComponent: AppComponent2

    object Holder {
        @JvmField
        var instance: HomeComponent? = null
    }
}
