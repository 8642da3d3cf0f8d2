// Stand-in for Firebase App Check's stored-token helper (com.google.firebase:firebase-appcheck, not served): the preferences the token and its type are kept in.
package app.appcheck;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.inject.Provider;

public final class TokenStorage {
    /** The log tag holder of App Check's storage. */
    public static final Logger LOGGER = new Logger("StorageHelper");

    /** Opened on first use. */
    public final Provider<SharedPreferences> prefs;

    public TokenStorage(Context context, String persistenceKey) {
        Context appContext = context.getApplicationContext();
        SharedPreferences[] opened = new SharedPreferences[1];
        this.prefs = () -> {
            if (opened[0] == null) {
                opened[0] = appContext.getSharedPreferences("com.google.firebase.appcheck.store." + persistenceKey, Context.MODE_PRIVATE);
            }
            return opened[0];
        };
    }

    /** How a stored token was written. */
    public enum TokenType {
        DEFAULT_APP_CHECK_TOKEN,
        UNKNOWN_APP_CHECK_TOKEN
    }

    public static final class Logger {
        public final Object tag;

        public Logger(Object tag) {
            this.tag = tag;
        }
    }
}
