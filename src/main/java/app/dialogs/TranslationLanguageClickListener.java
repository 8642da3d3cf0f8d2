/*
 * Handles a tap in the translation dialog. It closes the dialog, takes the language at the tapped
 * index of the item list and records the source and chosen codes with the app's analytics. It then
 * updates the last used preference when needed and passes the language to the dialog's listener if
 * one is set.
 */
package app.dialogs;

import android.content.DialogInterface;

import app.DraviNoApp;

import app.resourcedownload.TranslationLanguages;

import java.util.ArrayList;
import java.util.List;

public final class TranslationLanguageClickListener implements DialogInterface.OnClickListener {
    public final TranslationDialog owner;
    public final List languages;
    public final TranslationLanguages.Language sourceLanguage;

    public TranslationLanguageClickListener(TranslationDialog translationDialog, ArrayList arrayList, TranslationLanguages.Language language) {
        this.owner = translationDialog;
        this.languages = arrayList;
        this.sourceLanguage = language;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        TranslationDialog translationDialog = this.owner;
        dialogInterface.dismiss();
        TranslationLanguages.Language language = (TranslationLanguages.Language) this.languages.get(which);
        DraviNoApp.getExistingInstance().getAnalytics().record(this.sourceLanguage.code, language.code);
        String str = translationDialog.initialLanguage != null ? translationDialog.initialLanguage.code : "";
        String str2 = language.code;
        // Picking the initial language, or a code equal to it ignoring case, leaves the last used
        // preference as it was. With no initial language, the chosen code is compared against an
        // empty string, so it is always passed with the prefs and key to e_2.m.
        if (!str2.equalsIgnoreCase(str)) {
            androidx.datastore.preferences.protobuf.e_2.m(DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs(), "last_used_translation_lang", str2);
        }
        TranslationDialog.OnLanguageSelectedListener onLanguageSelectedListener = translationDialog.listener;
        if (onLanguageSelectedListener != null) {
            onLanguageSelectedListener.onLanguageSelected(language);
        }
    }
}
