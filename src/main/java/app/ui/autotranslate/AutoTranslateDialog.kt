/*
 * Builds and shows an auto-translate consent dialog for a source and translation language pair.
 * The prompt type picks the title, the message and both button handlers. Each handler reads the
 * dialog's checkbox, updates the auto-translation repository's offer flag, reports to the callback
 * and dismisses the dialog. The general-prompt buttons also log the choice to analytics, and the
 * general positive button saves the language pair.
 */
package app.ui.autotranslate

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.DraviNoApp
import app.analytics.ReadingEventListener
import app.resourcedownload.TranslationLanguages
import util.EventRegistry
import ch.laregione.app.R
import com.evsanor.dravino.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView
import java.util.Locale

class AutoTranslateDialog  {

  /**
   * Selects which title, message and button set showPrompt builds.
   */
  enum class PromptType {
    GENERAL,
    LIMIT_REACHED
  }

  data class LocalePair(
    val sourceLocale: TranslationLanguages.Language,
    val translationLocale: TranslationLanguages.Language
  )

  /**
   * Receives the user's choice; each button handler calls exactly one of these before dismissing
   * the dialog.
   */
  interface DialogCallback {
    fun onConfirm()
    fun onReject()
  }


  /**
   * The dialog is shown and the method returns before the user answers, so results arrive only
   * through callback.
   */
  fun showPrompt(
    context: Context,
    localePair: LocalePair,
    flowType: ReadingEventListener.OfflineTarget,
    callback: DialogCallback
  ) {
    val sourceLocale = localePair.sourceLocale
    val translationLocale = localePair.translationLocale

    val promptType = if (DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository.canAddPair(sourceLocale)) {
      PromptType.LIMIT_REACHED
    } else {
      PromptType.GENERAL
    }

    // GENERAL fills two placeholders with the languages' display names in the device locale, e.g.
    // codes "de" and "en" give "German" and "English" on an English device.
    val title = when (promptType) {
      PromptType.GENERAL -> context.getString(R.string.auto_translate_prompt_title_general)
        .format(Locale(sourceLocale.code).displayName, Locale(translationLocale.code).displayName)

      PromptType.LIMIT_REACHED -> (context.getString(R.string.auto_translate_prompt_title_limit_reached))
    }
    // Both the title and the message are tinted with colorOnSecondary before being set on the
    // dialog.
    val titleFormatted = EventRegistry.colorizeText(context, title, R.color.colorOnSecondary)

    // Created before the handlers so each listener can read its checkbox at click time.
    val contentView = AutoTranslatePromptView(context)

    val message = when (promptType) {
      PromptType.GENERAL -> context.getString(R.string.auto_translate_prompt_message_general)
        .format(Locale(sourceLocale.code).displayName, Locale(translationLocale.code).displayName)

      PromptType.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_message_limit_reached)
    }
    val messageFormatted = EventRegistry.colorizeText(context, message, R.color.colorOnSecondary)

    contentView.messageTextView.text = messageFormatted

    val (positiveButtonText, positiveButtonListener) = when (promptType) {
      PromptType.GENERAL -> context.getString(R.string.auto_translate_prompt_button_general_positive) to
          DialogInterface.OnClickListener { dialog, _ ->
            DraviNoApp.getExistingInstance().analytics.trackDialogResult(true, translationLocale.code, sourceLocale.code, flowType)
            // A checked box means no future offers, so the offer flag is stored as its negation.
            val consentForFuture = contentView.checkBox.isChecked
            val accountManager = DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository
            accountManager.savePair(sourceLocale, translationLocale)
            accountManager.setCanOfferAutoTranslation(!consentForFuture)
            callback.onConfirm()
            dialog.dismiss()
          }

      PromptType.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_button_limit_reached_positive) to
          DialogInterface.OnClickListener { dialog, _ ->
            val consentForFuture = contentView.checkBox.isChecked
            updateConsent(consentForFuture)
            callback.onReject()
            dialog.dismiss()
          }
    }

    // Every negative button, in both prompt types, calls onConfirm after updating the offer flag.
    val (negativeButtonText, negativeButtonListener) = when (promptType) {
      PromptType.GENERAL -> context.getString(R.string.auto_translate_prompt_button_general_negative) to
          DialogInterface.OnClickListener { dialog, _ ->
            DraviNoApp.getExistingInstance().analytics.trackDialogResult(false, translationLocale.code, sourceLocale.code, flowType)
            val consentForFuture = contentView.checkBox.isChecked
            updateConsent(consentForFuture)
            callback.onConfirm()
            dialog.dismiss()
          }

      PromptType.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_button_limit_reached_negative) to
          DialogInterface.OnClickListener { dialog, _ ->
            val consentForFuture = contentView.checkBox.isChecked
            updateConsent(consentForFuture)
            callback.onConfirm()
            dialog.dismiss()
          }
    }

    // Logged once per display, before any button is pressed.
    DraviNoApp.getExistingInstance().analytics.onPermissionResult(ReadingEventListener.PermissionResult.PRESENTED)

    AlertDialog.Builder(context, R.style.Theme_Dravino_Info_Dialog_Alert)
      .setTitle(titleFormatted)
      .setView(contentView)
      .setPositiveButton(positiveButtonText, positiveButtonListener)
      .setNegativeButton(negativeButtonText, negativeButtonListener)
      .create()
      .show()
  }

  /**
   * A checked box logs DENIED and turns off further offers; an unchecked box only re-enables
   * offers without logging.
   */
  private fun updateConsent(consent: Boolean) {
    if (consent) {
      DraviNoApp.getExistingInstance().analytics.onPermissionResult(ReadingEventListener.PermissionResult.DENIED)
    }
    DraviNoApp.getExistingInstance().feedPresenter.autoTranslationRepository.setCanOfferAutoTranslation(!consent)
  }

}
