package app.article.popup;

import app.resourcedownload.TranslationLanguages;

/**
 * Interface for viewer state that tracks article translation.
 */
public interface TranslationHost {

    /** Apply translation for the given language. */
    void applyTranslation(TranslationLanguages.Language lang);

    /** Returns the ISO code of the currently active translation. */
    String getTranslatedLanguageIso();
}
