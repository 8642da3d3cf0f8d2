package app.prefs;

import android.content.SharedPreferences;

/**
 * Preference writes shared by screens and start-up code; each write is applied in the background.
 */
public final class LocaleStrings {

    private LocaleStrings() {
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
