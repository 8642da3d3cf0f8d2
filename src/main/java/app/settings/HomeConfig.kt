package app.settings

import app.DraviNoApp
import app.config.AppConfig

/** The home screen's settings of the build. */
object HomeConfig {
    /** How the home screen is laid out (publications, one RSS feed, or RSS collections in tabs or a menu). */
    val homeLayoutMode: AppConfig.HomeLayoutMode
        get() = DraviNoApp.getExistingInstance().appConfiguration.oemBuildParams.homeLayoutMode
}
