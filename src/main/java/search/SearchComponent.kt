package search

import app.bootstrap.AppComponent2

/**
 * The component of the search screens, built from the application component.
 */
interface SearchComponent {
    val appComponent: AppComponent2

    object Holder {
        @JvmField
        var instance: SearchComponent? = null
    }
}
