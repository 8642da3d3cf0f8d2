package app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which translation an issue's articles were loaded in: for an issue (its cid and date),
 * the language the articles were translated to and the issue's own language.
 */
public final class IssueTranslationStore {
    private final SharedPreferences prefs;

    public IssueTranslationStore(Context context) {
        prefs = context.getSharedPreferences("issue_translations", Context.MODE_PRIVATE);
    }

    /** Saves the translation of the issue cid of dateString: language, from sourceLanguage. */
    public void saveIssueTranslation(String cid, String dateString, String language, String sourceLanguage) {
        String key = cid + "_" + dateString;
        prefs.edit()
                .putString(key + "_language", language)
                .putString(key + "_source_language", sourceLanguage)
                .apply();
    }
}
