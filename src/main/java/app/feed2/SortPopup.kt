/*
 * Shows the translation popup: the target language row, an auto-translate switch with its from/to
 * label, and a disclaimer. The constructor inflates and sizes the window. bind fills the texts,
 * sets the switch from the saved pairs and attaches the click handlers. Clicks go to a
 * SortListener, and AutoTranslateSwitchListener and PopupActionListener reach back into this popup
 * to reset the switch or dismiss it.
 */
package app.feed2

import app.analytics.ReadingEventListener.OfflineTarget
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.DraviNoApp
import app.ui.autotranslate.AutoTranslateDialog
import app.bundles.hide
import ch.laregione.app.R
import app.feed.FeedViewHolderFactory.Companion.getScreenSize
import app.resourcedownload.TranslationLanguages.Language
import spans.applyArrowSpan

class SortPopup(context: androidx.appcompat.view.ContextThemeWrapper) : PopupWindow(context) {
    val containerView: View
    val languageTextView: AppCompatTextView
    val autoTranslateContainer: View
    val autoTranslateText: AppCompatTextView
    val autoTranslateSwitch: SwitchCompat
    val disclaimerView: View

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_translated, null)
        val visualRect = getScreenSize(context)
        val maxWidth = context.resources.getDimension(R.dimen.translated_popup_width).toInt()
        // Each side is the smaller of its dimension resource and the screen, so a 360 px width on
        // a 320 px screen gives 320.
        width = if (maxWidth > visualRect.x) visualRect.x else maxWidth
        val maxHeight = context.resources.getDimension(R.dimen.translated_popup_height).toInt()
        height = if (maxHeight > visualRect.y) visualRect.y else maxHeight
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        containerView = contentView.findViewById(R.id.translated_into_container)
        languageTextView = contentView.findViewById(R.id.translated_into_language_text_view)
        autoTranslateContainer = contentView.findViewById(R.id.auto_translate_container)
        autoTranslateText = contentView.findViewById(R.id.auto_translate_from_to_text_view)
        autoTranslateSwitch = contentView.findViewById(R.id.auto_translate_switch)
        disclaimerView = contentView.findViewById(R.id.disclaimer_text_view)
    }

    fun bind(
        source: Language,
        to: Language?,
        type: DetailsMode,
        flowType: OfflineTarget,
        hasConnectivity: Boolean,
        listener: SortListener
    ) {
        // The auto-translate row shows only when at least one mode is enabled and the caller
        // reports connectivity.
        autoTranslateContainer.visibility = if (DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository.hasAnyTypeEnabled()
            && hasConnectivity) View.VISIBLE else View.GONE
        languageTextView.text = to?.name
        autoTranslateText.text = applyArrowSpan(
            contentView.context,
            contentView.context.getString(
                R.string.translated_popup_auto_translate_from_to,
                source.name,
                to?.name
            ),
            R.color.colorOnSecondary
        )
        // The switch starts on only when the auto-translation setting is on, this mode is enabled,
        // and a saved pair maps this source to exactly this target.
        val isChecked = DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository.let {
            if (it.userSettings.statePrefs.getBoolean("auto_translation_in_settings", true)) {
                if (it.typeEnabled[type] == true) {
                    it.userSettings.autoTranslationPairs.let { pairs ->
                        if (pairs.isEmpty()) false else {
                            null != pairs.find { t -> t.from == source.code && t.to == to?.code }
                        }
                    }
                } else {
                    false
                }
            } else {
                false
            }
        }
        // The state is set before this bind attaches its own switch listener, so the new listener
        // isn't run for the initial value.
        autoTranslateSwitch.isChecked = isChecked
        containerView.setOnClickListener {
            listener.onConfirmed()
            dismiss()
        }
        // Without a target there is no pair to save, so the switch gets no listener and is hidden.
        if (to != null) {
            autoTranslateSwitch.setOnCheckedChangeListener(
                AutoTranslateSwitchListener(
                    this,
                    source,
                    to,
                    type,
                    flowType,
                    listener
                )
            )
        } else {
            autoTranslateSwitch.hide()
        }
        disclaimerView.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The popup's two answers. Listeners name them either onConfirmed/onCancelled or
     * onSortSelected/onTranslate (the sort choice and the translation), and the sort click calls
     * onSortClicked: each name hands on to the other of its pair, so a listener overrides one name
     * of each pair.
     */
    interface SortListener {
        fun onConfirmed(): Unit = onSortSelected()

        fun onCancelled(): Unit = onTranslate()

        fun onSortSelected(): Unit = onConfirmed()

        fun onTranslate(): Unit = onCancelled()

        /**
         * The sort click ends in onConfirmed, and through it in onSortSelected. A listener that
         * overrides neither name of a pair recurses without end.
         */
        fun onSortClicked(): Unit = onConfirmed()
    }

    class PopupActionListener(val listener: SortListener, val popup: SortPopup) :
        AutoTranslateDialog.DialogCallback {
        /**
         * Declining the prompt counts as the popup's cancel answer and closes the popup.
         */
        override fun onReject() {
            listener.onCancelled()
            popup.dismiss()
        }

        override fun onConfirm() {}
    }
}
