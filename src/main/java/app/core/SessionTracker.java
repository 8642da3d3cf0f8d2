package app.core;

import app.DraviNoApp;
import app.config.UserPreferences;

import logging.Logger;

/**
 * Counts the started activities of the process: the count going from 0 to 1 starts a foreground session, going back
 * to 0 ends it (the activities keep the count, see BaseActivity).
 */
public final class SessionTracker {
    private static SessionTracker instance;

    /** Told once, on the first session the app ever has. */
    public interface FirstRunListener {
        void onFirstRun();
    }

    public final UserPreferences preferences;
    public int startedCount;
    /** When the current foreground session started (ms), 0 before the first one. */
    public long sessionStart;
    public FirstRunListener firstRunListener = new FirstRunListener() {
        @Override
        public void onFirstRun() {
            Logger.tag("Session");
            Logger.info("First run of the app");
        }
    };

    public SessionTracker(UserPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker(DraviNoApp.getExistingInstance().getUserSettings());
        }
        return instance;
    }
}
