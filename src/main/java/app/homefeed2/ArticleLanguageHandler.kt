/*
 * Adjusts each loaded article. When the force_tts_language resource is non-empty and the article
 * has no pageUrl, that string is copied into both pageUrl and thumbnailUrl. Tags are cleared only
 * when clearOnApply is set and keeping feed entries is off.
 */
package app.homefeed2

import android.content.Context
import app.DraviNoApp
import app.layout4.Article
import ch.laregione.app.R

class ArticleLanguageHandler(
    context: Context,
) : ArticleConsumer {
    val forcedLanguage: String

    init {
        this.forcedLanguage = context.resources.getString(R.string.force_tts_language)
    }

    val keepEntries: Boolean = DraviNoApp.getExistingInstance()
        .appConfiguration.settings.isKeepFeedEntries

    var clearOnApply: Boolean = false

    override fun onArticleLoaded(article: Article) {
        val forcedLanguage: String = this.forcedLanguage
        if (forcedLanguage.length > 0 && article.pageUrl.isNullOrEmpty()) {
            article.pageUrl = forcedLanguage
            article.thumbnailUrl = forcedLanguage
        }
        if (this.clearOnApply && !this.keepEntries) {
            article.tags?.clear()
        }
    }
}
