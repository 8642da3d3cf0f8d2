package app.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import logging.Logger;

/**
 * Reads past search texts from full_text_search_history, newest first, as SearchHistoryItems. An
 * empty query lists all history; any other query becomes an FTS prefix match. Errors are logged,
 * and the list built so far is returned, often empty.
 */
public final class HistoryQueryTask implements Callable<List<SearchHistoryItem>> {
    public final SearchDatabase database;
    public final String query;
    public final int limit;

    public HistoryQueryTask(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
        // Fixed at five; rawQuery stops reading once it holds this many rows.
        this.limit = 5;
    }

    @Override
    public final List<SearchHistoryItem> call() {
        String query = this.query;
        int limit = this.limit;
        SearchDatabase database = this.database;
        ArrayList arrayList = new ArrayList();
        try {
            // "group by history_text" merges repeated searches into one row. A query "it's"
            // becomes MATCH 'it''s*', which matches entries with a word starting with "it's".
            for (HashMap hashMap : database.rawQuery(limit, TextUtils.isEmpty(query) ? "SELECT history_text, history_time FROM full_text_search_history group by history_text order by history_time DESC" : "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH '" + SearchDatabase.escapeSql(query) + "*' group by history_text order by history_time DESC")) {
                arrayList.add(new SearchHistoryItem((String) hashMap.get("history_text")));
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
        return arrayList;
    }
}
