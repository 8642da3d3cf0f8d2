/*
 * Builds query-completion labels from the suggestions FTS table. The query is cleaned, each word
 * gets a '*' prefix wildcard, and snippet() returns a short window of matching text per row. The
 * snippets are cleaned again, deduplicated ignoring case, and returned as SearchApi.Label objects.
 * SearchDatabase.suggestions runs this synchronously.
 */
package app.search;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import app.api.SearchApi;

public final class SuggestionQueryTask implements Callable<List<SearchApi.Label>> {
    public final SearchDatabase database;
    public final String query;
    public final int limit;

    public SuggestionQueryTask(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
        this.limit = 10;
    }

    @Override
    public final List<SearchApi.Label> call() {
        SearchDatabase database = this.database;
        String query = this.query;
        // A trailing space means the last word is finished, so the snippet gets one extra token to
        // show the next word; "new york " gives 2 words and a snippet of 3.
        boolean endsWithSpace = query != null && query.length() > 0 && query.charAt(query.length() - 1) == ' ';
        // Example: "Rock & roll!" becomes "Rock roll", then the words "Rock" and "roll", and
        // finally the match "Rock* roll*". Quotes are stripped here, so the match text can sit
        // inside the '...' literal.
        String[] words = query.replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim().split("\\s");
        int length = words.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(words[i]);
            sb.append("*");
            if (i < length - 1) {
                sb.append(" ");
            }
        }
        if (endsWithSpace) {
            length++;
        }
        String matchQuery = sb.toString();
        ArrayList arrayList = new ArrayList();
        // Matches shorter than three characters are skipped, for example "a*", and an empty query
        // gives "*"; in both cases the list is empty.
        if (matchQuery.length() >= 3) {
            // Empty markup and ellipsis strings give plain text, and -1 lets SQLite choose the
            // column. LIMIT counts rows before deduplication, so fewer than 10 labels can result.
            String sql = "SELECT DISTINCT (snippet(suggestions,'','','', -1, " + length + ")) AS term FROM suggestions WHERE suggestions MATCH '" + matchQuery + "' LIMIT " + this.limit + ";";
            HashSet hashSet = new HashSet();
            Cursor cursor = database.database.rawQuery(sql, null);
            try {
                while (cursor.moveToNext()) {
                    // Uses the same cleanup as the query, so "New-York," becomes "NewYork".
                    String trim = cursor.getString(0).replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim();
                    if (!TextUtils.isEmpty(trim) && !hashSet.contains(trim.toLowerCase())) {
                        hashSet.add(trim.toLowerCase());
                        arrayList.add(new SearchApi.Label(trim));
                    }
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        return arrayList;
    }
}
