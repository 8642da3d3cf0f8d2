package app.di;

import app.DraviNoApp;
import app.config.UserPreferences;
import app.download.MyLibraryCatalog;

public interface ServiceLocator {
    int DEFAULT = 0;

    /** The reader's preferences of the running app. */
    default UserPreferences appPreferences() {
        return DraviNoApp.getExistingInstance().getUserSettings();
    }

    /** The issues on the device (findByPrefixAndDate finds one by title and date). */
    default MyLibraryCatalog issueRepository() {
        return DraviNoApp.getExistingInstance().getMyLibraryCatalog();
    }

    /** The shared locator: the one registered in {@link Holder}, else one over the running app. */
    static ServiceLocator getInstance() {
        ServiceLocator instance = Holder.instance;
        if (instance == null) {
            instance = new ServiceLocator() {
            };
            Holder.instance = instance;
        }
        return instance;
    }

    /**
     * Holds one shared ServiceLocator; the field starts null until assigned.
     */
    final class Holder {
        public static ServiceLocator instance;
    }
}
