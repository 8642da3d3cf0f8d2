package scoped

import app.bootstrap.AppComponent2

/**
 * The component of activity-bound dependencies, built from the application component.
 */
interface ActivityScoped {
    val component: AppComponent2

    object Holder {
        @JvmField
        var instance: ActivityScoped? = null
    }
}
