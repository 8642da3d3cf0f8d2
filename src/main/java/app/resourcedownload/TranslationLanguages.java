/*
 * Turns a translation settings JSON object into Language entries, held both in a list sorted by
 * name and in a map keyed by code. When "enable" is false, the constructor writes enabled=false to
 * the "translation" preferences, and it never writes true. findLanguage returns a language by
 * code. On that language's first lookup it builds the list of target languages from its pair
 * codes, and later lookups reuse that list.
 */
package app.resourcedownload;

import android.content.SharedPreferences;

import app.DraviNoApp;

import ch.laregione.app.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.Collator;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public final class TranslationLanguages {

    public final HashMap languageMap = new HashMap();
    public final LinkedList<Language> languages = new LinkedList<>();

    public TranslationLanguages(JsonObject settingsObject) {
        SharedPreferences tmp = DraviNoApp.getExistingInstance().appContext.getSharedPreferences("translation", 0);
        try {
            // Any parse error is caught and logged. Languages read before the error stay in the
            // list and map, but the list is then left unsorted.
            if (!settingsObject.getAsJsonPrimitive("enable").getAsBoolean()) {
                tmp.edit().putBoolean("enabled", false).apply();
            }

            for (Map.Entry<String, JsonElement> e : settingsObject.getAsJsonObject("languages").entrySet()) {
                JsonObject jsonObj = e.getValue().getAsJsonObject();
                JsonArray pairsArray = jsonObj.getAsJsonArray("pairs");
                // Each language object has a "name" and a "pairs" array of target codes, copied
                // here into a plain array.
                String[] pairs = new String[pairsArray.size()];

                for (int i = 0; i < pairsArray.size(); ++i) {
                    pairs[i] = pairsArray.get(i).getAsString();
                }

                String name = jsonObj.get("name").getAsString();
                Language lang = new Language(e.getKey(), name, pairs);
                this.languages.add(lang);
                this.languageMap.put(lang.code, lang);
            }

            Collator collator = Collator.getInstance();
            // Strength 1 is Collator.SECONDARY, so accents affect the order but letter case does
            // not.
            collator.setStrength(1);
            Collections.sort(this.languages, new NameComparator(collator));
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public final Language findLanguage(String langCode) {
        Language lang = (Language) this.languageMap.get(langCode);
        // A null subLanguages means the pairs have not been resolved yet, so this runs once per
        // language. An unknown code returns null.
        if (lang != null && lang.subLanguages == null) {
            lang.subLanguages = new LinkedList();
            String[] pairs = lang.pairs;

            for (String pair : pairs) {
                Language subLang = (Language) this.languageMap.get(pair);
                // A pair code missing from the map gets a new Language with null pairs that is not
                // added to the map. "zt" takes its name from a string resource, and other codes
                // use the Locale display name in the default locale.
                if (subLang == null) {
                    String name;
                    if ("zt".equals(pair)) {
                        name = DraviNoApp.getExistingInstance().appContext.getString(R.string.languages_zt);
                    } else {
                        Locale locale = new Locale(pair);
                        name = locale.getDisplayName();
                    }
                    subLang = new Language(pair, name, null);
                }
                lang.subLanguages.add(subLang);
            }

            Collator collator = Collator.getInstance();
            collator.setStrength(1);
            Collections.sort(lang.subLanguages, new NameComparator(collator));
        }

        return lang;
    }

    public static class Language implements Serializable {
        public String code;
        public String name;
        public String[] pairs;
        public LinkedList subLanguages;

        public Language() {}

        public Language(String code, String name, String[] pairs) {
            this.code = code;
            this.name = name;
            this.pairs = pairs;
        }

        @Override
        public final boolean equals(Object o) {
            // Two languages are equal when their codes match, regardless of their names or pairs.
            return o instanceof Language && ((Language) o).code.equals(this.code);
        }
    }

    public static final class LanguageAlias extends Language {
    }
}
