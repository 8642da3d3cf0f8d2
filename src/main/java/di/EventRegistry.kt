package di

import app.bootstrap.AppComponent2

/**
 * Holds the application component once start-up has built it; the screen components are built
 * from it.
 */
object EventRegistry {
    @JvmField
    var component: AppComponent2? = null
}
