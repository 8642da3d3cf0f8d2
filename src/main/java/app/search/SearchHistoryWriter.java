package app.search;

import app.DraviNoApp;
import app.cache.core.SearchEvent;

import logging.Logger;

/**
 * Stores a SearchEvent's query with the current time in milliseconds into
 * full_text_search_history. The quote-escaped text is put straight into the SQL, and a failed
 * write is only logged.
 */
public final class SearchHistoryWriter {
    public static void saveSearchHistory(SearchEvent searchEvent) {
        SearchDatabase searchDatabase = DraviNoApp.getExistingInstance().getSearchDatabase();
        String query = searchEvent.getQuery();
        long currentTimeMillis = System.currentTimeMillis();
        // A repeated query adds another row rather than replacing one, because no rowid is given;
        // HistoryQueryTask merges the duplicates when reading.
        String sql = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES('" + SearchDatabase.escapeSql(query) + "', " + currentTimeMillis + ");";
        try {
            searchDatabase.database.execSQL(sql);
        } catch (Throwable th) {
            Logger.log(th);
        }
    }
}
