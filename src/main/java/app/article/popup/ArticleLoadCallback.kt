/*
 * Handles a language picked in the translation dialog. If the article view provider currently
 * returns a view, the article is rebound to the reader and the view is switched to the chosen
 * language. When that view is in text mode and the app's auto-translation repository agrees, an
 * auto-translate prompt is shown for the source and target pair, routed through a navigator built
 * on the same reader.
 */
package app.article.popup

import android.content.Context
import app.analytics.ReadingEventListener
import app.feed2.DetailsMode
import app.layout4.Article
import app.DraviNoApp
import app.resourcedownload.TranslationLanguages
import app.dialogs.TranslationDialog
import app.ui.autotranslate.AutoTranslateDialog
import com.evsanor.dravino.android.reading.nativeflow.ArticleFlowController
import java.util.Locale

/**
 * Applies the chosen language to the article view and, in text view, may offer auto-translation.
 */
class ArticleLoadCallback(val reader: ArticleFlowController, val presenter: Article, val original: TranslationLanguages.Language?, val language: String, val context: Context?) : TranslationDialog.OnLanguageSelectedListener {
    override fun onLanguageSelected(to: TranslationLanguages.Language) {
        // A null view means nothing is done at all, not even binding the article.
        val v = reader.articleViewProvider.invoke()
        if (v != null) {
            reader.bindArticle(presenter)
            v.setLanguage(to)
            // With no original language given, the source falls back to one built from the
            // language code, named by its Locale display name, with an empty array of extra
            // entries.
            val `fun` = original ?: TranslationLanguages.Language(language, Locale(language).displayName, arrayOf<String>())
            val ul = DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository
            if (v.mode == OpenSource.TextView && ul.shouldOfferTranslation(`fun`, to, DetailsMode.ARTICLE_DETAILS)) {
                val fm = RouterFragmentNavigator(reader)
                // context must be non-null once the prompt is due; a null context throws
                // NullPointerException here.
                AutoTranslateDialog().showPrompt(context!!, AutoTranslateDialog.LocalePair(`fun`, to), ReadingEventListener.OfflineTarget.DOWNLOADED_ARTICLE, fm)
            }
        }
    }
}
