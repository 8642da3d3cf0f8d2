package app.bridge

import app.layout4.Article
import app.resourcedownload.TranslationLanguages
import com.evsanor.dravino.android.flow.base.FlowRouterFragment

/**
 * Work run later, picked by [kind]:
 * 3 - the translated article was downloaded for reading offline: the flow opens it in the new language, in the mode
 *     it shows now.
 */
class DispatchRunnable(
    @JvmField val owner: Any?,
    @JvmField val article: Any?,
    @JvmField val language: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        val flow = owner as FlowRouterFragment
        flow.openArticle(null, article as Article, language as TranslationLanguages.Language?, flow.currentMode)
    }
}
