/*
 * Hides a preview holder's status view. It leaves the status alone when the app mode is disabled
 * or the build uses the publications RSS feed API, reading the configuration on every call.
 */
package app.articles.preview

import android.view.View
import app.DraviNoApp
import app.config.AppConfig

class RssVisibilityHider private constructor() : (ArticlePreviewHolder) -> Unit {

    override fun invoke(holder: ArticlePreviewHolder) {
        val config = DraviNoApp.getExistingInstance().appConfiguration
        if (!config.appMode.enabled ||
            config.oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.PublicationsRSSFeed
        ) {
            return
        } else {
            // Holders without a status view are skipped.
            val status = holder.status
            if (status != null) {
                status.visibility = View.GONE
            }
        }
    }

    companion object {
        val instance = RssVisibilityHider()
    }
}
