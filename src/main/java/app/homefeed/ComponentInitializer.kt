/*
 * A single class implements three callback interfaces, and the meaning of first and second depends
 * on which callback is invoked. As a Firebase component factory it wraps creation in a named trace
 * section. Its d() hands second to an object reached through first. As a language listener it
 * applies a new translation language to an article text-view fragment. Each method casts first and
 * second to different types, so only the callback that matches the constructed pair may be called.
 */
package app.homefeed

import app.analytics.ReadingEventListener
import android.content.Context
import android.os.Trace
import di.Injector
import app.resourcedownload.TranslationLanguages.Language
import app.dialogs.TranslationDialog as LanguagePicker
import app.feed2.DetailsMode as TranslationViewType
import app.ui.autotranslate.AutoTranslateDialog

class ComponentInitializer(@JvmField val first: Any, @JvmField val second: Any) :
    LanguagePicker.OnLanguageSelectedListener, lc.a_2.a_3, com.google.firebase.components.ComponentFactory<Any?> {

    /**
     * first is the trace section name and second is the wrapped component; endSection runs in
     * finally, so the section is closed even if the factory throws.
     */
    override fun create(container: com.google.firebase.components.ComponentContainer): Any? {
        val sectionName = first as String
        val component = second as com.google.firebase.components.Component<*>
        try {
            Trace.beginSection(sectionName)
            return component.factory.create(container)
        } finally {
            Trace.endSection()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun d(): Any? {
        (first as jc.i_2).c.t(second as Iterable<Nothing>)
        return null
    }

    override fun onLanguageSelected(newLanguage: Language) {
        first as ArticleFlowTextViewFragment
        val prevLanguage = second as Language
        val translationViewModel = first.translationViewModel
        // Auto-translate is turned off only when the chosen language differs from the displayed
        // one; languageCode is updated and refresh() runs in both cases.
        if (translationViewModel.displayedLanguage != newLanguage)
            translationViewModel.autoTranslate = false
        translationViewModel.languageCode = newLanguage.code
        translationViewModel.refresh()
        // A FragmentTask of type 1 is posted only after refresh().
        first.postAction(FragmentTask(first, 1))
        val translationManager = Injector.initAppComponent().autoTranslation
        // second holds the previous language, and the prompt appears only when
        // shouldOfferTranslation accepts the pair (previous, new) in TEXT_VIEW mode.
        if (translationManager.shouldOfferTranslation(prevLanguage, newLanguage, TranslationViewType.TEXT_VIEW)) {
            val context: Context = first.requireContext()
            val callback = TranslationPromptCallback(first)
            AutoTranslateDialog().showPrompt(context,
                    AutoTranslateDialog.LocalePair(prevLanguage, newLanguage),
                    ReadingEventListener.OfflineTarget.DOWNLOADED_ISSUE,
                    callback)
        }
    }
}
