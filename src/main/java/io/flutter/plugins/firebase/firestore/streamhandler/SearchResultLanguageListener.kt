package io.flutter.plugins.firebase.firestore.streamhandler

import app.dialogs.TranslationDialog
import app.layout4.Article
import app.resourcedownload.TranslationLanguages
import com.evsanor.dravino.android.publications.view.SearchResultsArticlesView

/**
 * The translation choice for an article in the search results: picking a language opens that
 * article in the chosen language, the way a plain tap on the result opens it untranslated.
 */
class SearchResultLanguageListener(
    @JvmField val article: Article?,
    @JvmField val resultsView: SearchResultsArticlesView
) : TranslationDialog.OnLanguageSelectedListener {
    override fun onLanguageSelected(language: TranslationLanguages.Language) {
        val article = article ?: return
        resultsView.openArticle(article, language)
    }
}
