package app;

import android.content.SharedPreferences;

import app.config.UserPreferences;

/**
 * The signed-in reader's own state that screens check before showing content.
 */
public final class UserRepository {

    /** Whether the reader's account is restricted (limited article tools and sharing). */
    public final Restrictions restrictions;

    public UserRepository(UserPreferences preferences) {
        this.restrictions = new Restrictions(preferences.getMainPrefs());
    }

    /**
     * The restriction state of the reader's account, as the account service last reported it
     * ("user_restricted"); an account is not restricted until then.
     */
    public static final class Restrictions {
        private static final String KEY = "user_restricted";

        private final SharedPreferences preferences;

        Restrictions(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public Boolean isRestricted() {
            return preferences.getBoolean(KEY, false);
        }

        public void setRestricted(boolean restricted) {
            preferences.edit().putBoolean(KEY, restricted).apply();
        }
    }
}
