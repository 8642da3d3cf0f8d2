package app.homefeed

import app.DraviNoApp
import app.ui.autotranslate.AutoTranslateDialog

/**
 * The answer to the offer to translate this articles automatically from now on: agreeing
 * needs nothing more (the dialog stores the pair), declining opens the flow's router screen.
 */
class TranslationPromptCallback(private val fragment: ArticleFlowTextViewFragment) : AutoTranslateDialog.DialogCallback {
    override fun onConfirm() {
    }

    override fun onReject() {
        DraviNoApp.getExistingInstance().router.openTranslation(fragment.routerFragment)
    }
}
