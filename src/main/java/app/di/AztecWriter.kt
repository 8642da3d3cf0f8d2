package app.di

import android.content.Context
import android.content.res.Configuration
import app.ComponentImpl
import inject.AppModules

/**
 * Small helpers the screens share: the application's view-model component, the night-mode and
 * tablet checks, and argument checks.
 */
object AztecWriter {

    /** The view-model component start-up built; null before start-up has run. */
    @JvmStatic
    val component: ComponentImpl?
        get() = AppModules.component

    /** Same as [component]. */
    @JvmStatic
    val instance: ComponentImpl?
        get() = AppModules.component

    /** Same as [component]. */
    @JvmStatic
    val appComponent: ComponentImpl?
        get() = AppModules.component

    /** The context shows the night (dark) theme. */
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /** Same as [isNightMode]. */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = isNightMode(context)

    /** Same as [isNightMode]. */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean = isNightMode(context)

    /** The screen is large or bigger, where the tablet layouts are used. */
    @JvmStatic
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /** Throws IllegalArgumentException when [condition] is false. */
    @JvmStatic
    fun checkArgument(condition: Boolean) {
        require(condition)
    }
}
