package di

/**
 * Where screens get the app's component from once the app has started.
 */
object ComponentHolder {
    @JvmStatic
    val component: AppComponent
        get() = AppComponent.getInstance()
}
