package common

import app.DraviNoApp

/**
 * Who may read what. In free mode the app's content is readable without a subscription.
 */
object AccessPolicy {
    @JvmStatic
    fun isFreeMode(): Boolean = DraviNoApp.getExistingInstance().appConfiguration.oemBuildParams.isFreeApp
}
