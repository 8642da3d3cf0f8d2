/*
 * Orders TranslationLanguages.Language objects by name using the given Collator, so the order
 * follows that collator's locale and strength. Names are passed to the collator as they are.
 */
package app.resourcedownload;

import java.text.Collator;
import java.util.Comparator;

public final class NameComparator implements Comparator {

    public final Collator collator;

    public NameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object first, Object second) {
        TranslationLanguages.Language languageObject1 = (TranslationLanguages.Language) first;
        TranslationLanguages.Language languageObject2 = (TranslationLanguages.Language) second;
        String s1 = languageObject1.name;
        String s2 = languageObject2.name;
        return this.collator.compare(s1, s2);
    }
}
