/*
 * Reads the chosen TranslationLanguages.Language stored under a fixed key in a fragment's argument
 * bundle, giving null when the key is absent.
 */
package app.article;

import android.os.Bundle;

import app.resourcedownload.TranslationLanguages;

import java.io.Serializable;

public final class TranslationArgs {

    private static final String key = "ArticleFragment.translation";

    public static Serializable getTranslation(Bundle bundle) {
        return bundle.getSerializable(key, TranslationLanguages.Language.class);
    }

}
