/*
 * Builds and shows a list dialog of translation target languages. showTranslationDialog first
 * makes sure the shared static language table exists; if it does not, it requests the client
 * config and returns. Otherwise it picks a source language from the page, the article or a merge
 * of the user's preferred languages, and lists that source's targets with the initial and last
 * used languages on top. A tap is handled by TranslationLanguageClickListener, which gets the same
 * item list so row indexes line up, and the chosen language goes to listener. Subscriptions are
 * kept in disposables.
 */
package app.dialogs;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.DraviNoApp;

import app.layout4.Article;

import io.reactivex.Single;

import app.cache.SingletonCache;

import ch.laregione.app.R;

import com.applovin.impl.adview.TranslationDismissListener;
import com.evsanor.dravino.android.core.net.RestRequest;


import io.reactivex.disposables.CompositeDisposable;

import errors.ErrorLogger;

import app.layout.MultiHandler;

import app.listeners.DispatchingListener;

import app.article.popup.OpenSource;

import observers.CallbackObserver;

import app.download.Issue;

import io.reactivex.android.schedulers.AndroidSchedulers;


import app.resourcedownload.LanguageNameConsumer;
import app.resourcedownload.NameComparator;
import app.resourcedownload.TranslationLanguages;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public final class TranslationDialog {
    /**
     * Static, so both values are shared by every instance; once set, later dialogs skip the
     * requests for them.
     */
    public static HashSet preferredLanguages;
    public static TranslationLanguages languages;
    public final Context context;
    public final TranslationLanguages.Language initialLanguage;
    public Issue page;
    public Article article;
    public OnLanguageSelectedListener listener;
    public OpenSource viewMode;
    /**
     * -1 means no theme was given, and the default light dialog theme is used.
     */
    public int themeStyle = -1;
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Set while the dialog waits for the user settings it needs; they build it again when they arrive. */
    private boolean awaitingSettings;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(TranslationLanguages.Language language);
    }

    public TranslationDialog(Context context, TranslationLanguages.Language language) {
        this.context = context;
        this.initialLanguage = language;
    }

    public final void showTranslationDialog() {
        TranslationLanguages languages = TranslationDialog.languages;
        CompositeDisposable disposables = this.disposables;

        if (languages == null) {
            // The config response is cached under its request key. This call shows nothing and
            // ends here.
            Single request = new RestRequest(MultiHandler.currentService(), "v1/clientconfig").execute()
                    .compose(SingletonCache.forKey("v1/clientconfig")).observeOn(AndroidSchedulers.mainThread());
            CallbackObserver observer = new CallbackObserver<>(new DispatchingListener(this, 17), new ErrorLogger(12));
            request.subscribe(observer);
            disposables.add(observer);
            return;
        }

        languages.languages.forEach(new LanguageNameConsumer(languages));
        // User settings are requested when missing, but this call goes on with what is known; the
        // fallback path below waits for them and the dialog is built again once they are stored.
        if (preferredLanguages == null) {
            Single request = new RestRequest(MultiHandler.currentService(), "user/settings").execute()
                    .observeOn(AndroidSchedulers.mainThread());
            CallbackObserver observer = new CallbackObserver<>(settings -> {
                new MultiHandler(9).accept(settings);
                if (awaitingSettings) {
                    awaitingSettings = false;
                    showTranslationDialog();
                }
            }, new ErrorLogger(12));
            request.subscribe(observer);
            disposables.add(observer);
        }

        TranslationLanguages.Language sourceLanguage;
        // The page-based lookup applies only in the SmartFlow and TextView modes and needs a page.
        // Other cases fall through to the article, then to the preferred-language merge.
        if ((this.viewMode == OpenSource.SmartFlow || this.viewMode == OpenSource.TextView) && (this.page != null)) {
            sourceLanguage = languages.findLanguage(this.page.sourceTitle);
        } else if (this.article != null) {
            sourceLanguage = languages.findLanguage(this.article.thumbnailUrl);
        } else {
            if (preferredLanguages == null) {
                // Only this path needs preferences. The flag lets the settings callback above call
                // showTranslationDialog again once the response arrives.
                awaitingSettings = true;
                return;
            }
            HashSet<TranslationLanguages.Language> langs = new HashSet<>();
            if (preferredLanguages != null) {
                Iterator it = preferredLanguages.iterator();
                while (it.hasNext()) {
                    TranslationLanguages.Language lang = languages.findLanguage((String) it.next());

                    if (lang != null) {
                        langs.add(lang);
                    }
                }
            }

            // Preferred codes that findLanguage cannot resolve are dropped. If none resolve, the
            // user gets a toast and no dialog.
            if (langs.isEmpty()) {
                Toast.makeText(this.context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
                return;
            }

            // Merge the target languages of all preferred languages
            TranslationLanguages.Language combined = new TranslationLanguages.LanguageAlias();
            // The first member in HashSet order seeds the merged list, and each other member adds
            // only targets not yet present. For example, targets [de, fr] and [fr, it] merge to
            // [de, fr, it], which is then sorted.
            TranslationLanguages.Language member = langs.iterator().next();
            combined.subLanguages = new LinkedList(member.subLanguages);
            langs.remove(member);
            Iterator it = langs.iterator();
            while (it.hasNext()) {

                member = (TranslationLanguages.Language) it.next();
                ArrayList arrayList2 = new ArrayList(member.subLanguages);
                arrayList2.removeAll(combined.subLanguages);
                combined.subLanguages.addAll(arrayList2);
            }

            LinkedList linkedList = combined.subLanguages;
            Collator collator = Collator.getInstance();
            // Strength 1 is SECONDARY, so the collator ignores case differences while accent
            // differences still count.
            collator.setStrength(1);
            Collections.sort(linkedList, new NameComparator(collator));
            sourceLanguage = combined;
        }

        if (sourceLanguage == null) {
            Toast.makeText(this.context, R.string.language_not_supported, Toast.LENGTH_LONG).show();
            return;
        }

        String lastUsedCode = DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getString("last_used_translation_lang", "");
        ArrayList<TranslationLanguages.Language> items = new ArrayList<>();
        Iterator iterator = sourceLanguage.subLanguages.iterator();
        TranslationLanguages.Language lastUsedLanguage = null;
        while (iterator.hasNext()) {
            TranslationLanguages.Language lang = (TranslationLanguages.Language) iterator.next();
            // The initial language is skipped by code, ignoring case, and the last used one is
            // held back; both are put at the front afterwards. For example, targets [de, en, fr]
            // with initial en and last used fr end up as [en, fr, de].
            if (this.initialLanguage != null && lang.code != null && lang.code.equalsIgnoreCase(this.initialLanguage.code)) {
                continue;
            }
            // With no stored value the code is compared against an empty string, and a null
            // lang.code never matches.
            if (lastUsedCode.equalsIgnoreCase(lang.code)) {
                lastUsedLanguage = lang;
                continue;
            }
            items.add(lang);
        }

        // The initial language goes first, the last used one right after it
        if (lastUsedLanguage != null) {
            items.add(0, lastUsedLanguage);
        }

        TranslationLanguages.Language initialLanguage = this.initialLanguage;
        if (initialLanguage != null) {
            // Added at index 0 after the last used language, so it ends up first; it was skipped
            // above if it is also in the source's targets.
            items.add(0, initialLanguage);
        }

        // Labels are built in the same order as items, so the row index a tap reports picks the
        // matching language in the click listener.
        String[] strings = new String[items.size()];
        int index = 0;
        for (TranslationLanguages.Language lang2 : items) {
            strings[index] = lang2.name;
            index = index + 1;
        }

        int themeResId = this.themeStyle;
        if (themeResId == -1) {
            themeResId = R.style.Theme_Dravino_Light_Dialog_NoActionBar;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, themeResId);
        builder.setTitle(R.string.translate);
        TranslationLanguageClickListener translationLanguageClickListener = new TranslationLanguageClickListener(this, items, sourceLanguage);
        builder.setItems(strings, translationLanguageClickListener);
        builder.setOnDismissListener(new TranslationDismissListener(this, 1));
        AlertDialog dialog = builder.create();
        dialog.getListView().setContentDescription(dialog.getContext().getString(R.string.translation_languages_dialog_list_view_content_description));
        dialog.show();
    }

}
