package gifts

import app.bootstrap.AppComponent2

/**
 * The component of the gift campaign screens, built from the application component.
 */
interface GiftComponent {
    val appComponent: AppComponent2

    object Holder {
        @JvmField
        var instance: GiftComponent? = null
    }
}
