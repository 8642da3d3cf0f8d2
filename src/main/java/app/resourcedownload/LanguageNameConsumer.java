/*
 * Fills in a Language's name from its code as a display name in the device's default locale,
 * upper-casing the first character. It then puts the language into the owner's languageMap under
 * its code, replacing any entry already stored with that code.
 */
package app.resourcedownload;

import java.util.Locale;
import java.util.function.Consumer;

public final class LanguageNameConsumer implements Consumer {

    public final TranslationLanguages owner;

    public LanguageNameConsumer(TranslationLanguages t) {
        this.owner = t;
    }

    @Override
    public final void accept(Object item) {
        TranslationLanguages.Language languageObject = (TranslationLanguages.Language) item;
        Locale tmp = Locale.forLanguageTag(languageObject.code);
        String s = tmp.getDisplayName(Locale.getDefault());
        // An empty display name is kept as it is.
        if (!s.isEmpty()) {
            s = s.substring(0, 1).toUpperCase() + s.substring(1);
        }
        languageObject.name = s;

        this.owner.languageMap.put(languageObject.code, languageObject);
    }
}
