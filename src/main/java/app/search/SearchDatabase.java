/*
 * Wraps the app's SQLite database for offline search. The constructor lists existing tables and
 * creates any of four FTS virtual tables that are missing: a porter-stemmed article index, a
 * simple-tokenized suggestions table, the search history, and an fts4aux view of the suggestion
 * terms. indexIssue walks an issue layout and passes each article once to indexArticle.
 * indexArticle writes an index row, then a suggestions row with the same docid through
 * last_insert_rowid(). deleteIssue follows that docid link to remove the suggestions before the
 * index rows. rawQuery turns a cursor into string maps for the constructor and the history lookup.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import app.core.DatabaseHelper;
import app.download.Issue;
import app.layout4.Article;
import app.layout4.IssueLayout;
import app.layout4.PageItem;
import app.layout4.TextBlock;

import logging.Logger;

public final class SearchDatabase {
    /**
     * Opened once here and shared: SuggestionQueryTask and SearchHistoryWriter run SQL on it
     * directly.
     */
    public final SQLiteDatabase database;

    /** The suggestion lookup: the labels that complete a query (a SuggestionQueryTask run at once). */
    public final kotlin.jvm.functions.Function1<String, java.util.List<app.api.SearchApi.Label>> suggestions =
            query -> new SuggestionQueryTask(this, query).call();

    public SearchDatabase(DatabaseHelper databaseHelper) {
        this.database = databaseHelper.openDatabase();
        HashSet hashSet = new HashSet();
        // A limit of -1 reads every table name.
        for (HashMap hashMap : rawQuery(-1, "SELECT name FROM sqlite_master WHERE type = 'table'")) {
            hashSet.add((String) hashMap.get("name"));
        }
        // Each table is created only when missing, so building this again keeps any indexed data.
        if (!hashSet.contains("full_text_search")) {
            this.database.execSQL("CREATE VIRTUAL TABLE full_text_search USING FTS4 (issue_id TEXT NOT NULL,issue_title TEXT NOT NULL,issue_publish_date TEXT NOT NULL,language_code TEXT,article_id TEXT NOT NULL,article_title TEXT,article_subtitle TEXT,article_annotation TEXT,article_text TEXT, tokenize=porter);");
        }
        if (!hashSet.contains("suggestions")) {
            this.database.execSQL("CREATE VIRTUAL TABLE suggestions USING FTS4 (article_title TEXT,article_text TEXT, tokenize=simple);");
        }
        if (!hashSet.contains("full_text_search_history")) {
            this.database.execSQL("CREATE VIRTUAL TABLE full_text_search_history USING FTS4 (history_text TEXT, history_time LONG);");
        }
        if (!hashSet.contains("full_text_search_index")) {
            // fts4aux exposes the term and document counts of the suggestions table as rows.
            this.database.execSQL("CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
        }
    }

    /**
     * Doubles single quotes so the text can sit inside a '...' SQL literal, for example "it's"
     * becomes "it''s"; no other character is changed.
     */
    public static String escapeSql(String str) {
        return str.replace("'", "''");
    }

    /** Saves a submitted query of the screen's search bar to the search history. */
    public final void saveQuery(android.app.Activity activity, String query) {
        SearchHistoryWriter.saveSearchHistory(new app.cache.core.SearchEvent(query));
    }

    /**
     * Every cell comes back as a String: integers through getInt, floats through getFloat, and
     * text as is. The cursor type codes are Android's FIELD_TYPE constants.
     */
    public final ArrayList<HashMap<String, String>> rawQuery(int limit, String sql) {
        Cursor cursor = this.database.rawQuery(sql, null);
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        String[] columnNames = cursor.getColumnNames();
        // A non-positive limit reads all rows
        while ((limit <= 0 || limit > arrayList.size()) && cursor.moveToNext()) {
            HashMap<String, String> hashMap = new HashMap<>(columnNames.length);
            for (int i = 0; i < columnNames.length; i++) {
                // NULL cells (type 0) keep the text "null" instead of a Java null.
                String value = "null";
                int type = cursor.getType(i);
                if (type != 0) {
                    if (type != 1) {
                        if (type == 2) {
                            value = String.valueOf(cursor.getFloat(i));
                        } else if (type == 3) {
                            value = cursor.getString(i);
                        } else {
                            // Blob cells (type 4) have no conversion, so one blob aborts the whole
                            // read.
                            throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");
                        }
                    } else {
                        value = String.valueOf(cursor.getInt(i));
                    }
                }
                hashMap.put(columnNames[i], value);
            }
            arrayList.add(hashMap);
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Suggestions rows are removed first because their docids can only be found through the index
     * rows deleted afterwards. LIKE without wildcards matches the issue id case-insensitively. A
     * failure is logged and can leave the deletion partly done.
     */
    public final void deleteIssue(Issue issue) {
        SQLiteDatabase db = this.database;
        try {
            String issueId = String.valueOf(issue.getIssueId());
            Cursor cursor = db.rawQuery("SELECT docid from full_text_search WHERE issue_id LIKE ?", new String[]{issueId});
            while (cursor.moveToNext()) {
                db.execSQL("DELETE FROM suggestions WHERE docid = " + cursor.getInt(0));
            }
            cursor.close();
            db.execSQL("DELETE FROM full_text_search WHERE issue_id LIKE ?", new Object[]{issueId});
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    /**
     * Walks every page in order. arrayList records the display names of each chain collectChain
     * returns, so an article spread over several pages is indexed once, at its first appearance.
     */
    public final void indexIssue(Issue issue) {
        try {
            IssueLayout layout = IssueLayout.load(issue);
            ArrayList arrayList = new ArrayList();
            int size = layout.getOrderedPages(false).size();
            for (int i = 0; i < size; i++) {
                PageItem page = layout.getPage(i);
                if (!(page == null || page.articles == null)) {
                    int size2 = page.articles.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        Article article = page.articles.get(i2);
                        if (article != null && !arrayList.contains(article.getDisplayName())) {
                            Iterator<Article> it = article.collectChain(true, true).iterator();
                            while (it.hasNext()) {
                                Article next = it.next();
                                String displayName = next.getDisplayName();
                                if (!arrayList.contains(displayName)) {
                                    arrayList.add(displayName);
                                }
                            }
                            indexArticle(article);
                        }
                    }
                }
            }
        } catch (Throwable th) {
            Logger.log(th);
        }
    }

    /**
     * If collectText throws, nothing is written. Otherwise the parts are joined with no separator
     * ("ab" and "cd" give "abcd") and stored as one index row plus its suggestions row.
     */
    public final void indexArticle(Article article) {
        SQLiteDatabase db = this.database;
        StringBuilder sb = new StringBuilder();
        ArrayList<String> textParts;
        try {
            textParts = article.collectText(true, true, false);
        } catch (Throwable th) {
            Logger.log(th);
            return;
        }
        Iterator<String> it = textParts.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
        }
        app.layout4.Issue issue = article.issueRef;
        String issueId = issue.getIssueId();
        TextBlock title = article.getTitle(true);
        TextBlock textBlock = article.subtitle;
        TextBlock abstractOrFirstParagraph = article.getAbstract();
        // With the yyyy-MM-dd pattern and the US locale, stored dates sort correctly as text.
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            String sql = "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // The article_id column receives article.headline, and String.valueOf stores a null
            // id, language or headline as the text "null".
            db.execSQL(sql, new Object[]{
                    String.valueOf(issueId),
                    issue.getName(),
                    simpleDateFormat.format(issue.getDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.headline),
                    title == null ? "" : title.text,
                    textBlock == null ? "" : textBlock.text,
                    abstractOrFirstParagraph == null ? "" : abstractOrFirstParagraph.text,
                    sb.toString()});
            // last_insert_rowid() ties this row's docid to the index row just written, so it must
            // run directly after that insert on the same connection; deleteIssue relies on the
            // link.
            String suggestionSql = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";
            db.execSQL(suggestionSql, new Object[]{title == null ? "" : title.text, sb.toString()});
        } catch (Throwable th) {
            Logger.log(th);
        }
    }
}
