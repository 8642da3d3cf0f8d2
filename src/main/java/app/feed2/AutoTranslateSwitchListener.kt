/*
 * Reacts to the auto-translate switch in SortPopup. If the switch is turned on while canAddPair
 * reports the limit reached and no pair for the source, a confirmation prompt is shown instead.
 * Otherwise, turning it on saves the pair, and turning it off records an analytics event and
 * removes the pair.
 */
package app.feed2

import app.analytics.ReadingEventListener.OfflineTarget
import android.widget.CompoundButton
import app.DraviNoApp
import app.ui.autotranslate.AutoTranslateDialog
import app.resourcedownload.TranslationLanguages.Language

class AutoTranslateSwitchListener(
    val popup: SortPopup,
    val source: Language,
    val to: Language,
    val type: DetailsMode,
    val flowType: OfflineTarget,
    val listener: SortPopup.SortListener
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked && DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository.canAddPair(source)) {
            val dialog = AutoTranslateDialog()
            val localePair = AutoTranslateDialog.LocalePair(source, to)
            val presentation = when (type) {
                DetailsMode.TEXT_VIEW -> OfflineTarget.DOWNLOADED_ISSUE
                DetailsMode.ARTICLE_DETAILS -> OfflineTarget.DOWNLOADED_ARTICLE
            }
            // After the prompt opens, the switch is set back. That calls this listener again with
            // false, which runs the removal branch for a pair that canAddPair has just found
            // absent.
            dialog.showPrompt(
                popup.contentView.context,
                localePair, presentation,
                SortPopup.PopupActionListener(listener, popup)
            )
            // keep the switch unchanged while the prompt is shown
            popup.autoTranslateSwitch.isChecked = !isChecked
        } else {
            val service = DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository
            val analytics = DraviNoApp.getExistingInstance().analytics
            if (isChecked) {
                service.savePair(source, to)
            } else {
                // trackPermission takes the target code first, then the source code.
                analytics.trackPermission(to.code, source.code, flowType)
                val pair = AutoTranslationLanguagePair(source.code, to.code)
                service.userSettings.removeAutoTranslationPair(pair)
            }
        }
    }
}
