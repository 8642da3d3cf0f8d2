package app.about

import android.content.Context
import android.content.pm.PackageManager
import app.config.AppConfig
import base.viewmodel.BaseViewModel

/**
 * The about screen: the configuration (links, logos) and the app's version; a tapped link is
 * handed to the screen to open.
 */
class AboutViewModel(
    private val appConfiguration: AppConfig,
    private val context: Context,
) : BaseViewModel<AboutEvent, AboutState, AboutNavigationEvent>() {

    /** A beta build shows its logos tinted. */
    val isBeta: Boolean
        get() = appConfiguration.isBeta

    init {
        setState(AboutState.ConfigurationState(appConfiguration, versionName()))
    }

    override fun createInitialState(): AboutState = AboutState.IdleState

    override fun handleAction(action: AboutEvent) {
        when (action) {
            is AboutEvent.OnUrlItemClicked -> setEffect(AboutNavigationEvent.OpenUrl(action.url))
            is AboutEvent.LinksClicked -> setEffect(AboutNavigationEvent.OpenUrl(action.links.firstOrNull { it.isNotEmpty() }))
            AboutEvent.DefaultEvent -> Unit
        }
    }

    fun onUrlItemClicked(url: String?) {
        setAction(AboutEvent.OnUrlItemClicked(url))
    }

    private fun versionName(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
