package app.db.tables;

import java.util.HashMap;

import app.core.DatabaseHelper;
import app.layout4.Article;

/**
 * The articles kept by the app: the latest loaded state of each article by id, read by the
 * screens that show it, next to the database (articles table) of the saved collections.
 */
public final class ArticleStore {
    public final DatabaseHelper databaseHelper;
    private final HashMap<String, Article> articles = new HashMap<>();

    public ArticleStore(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    /** Keeps the article as its latest state. */
    public synchronized void put(Article article) {
        if (article != null && article.getId() != null) {
            articles.put(article.getId(), article);
        }
    }

    /** Replaces the kept state of the article with this one. */
    public synchronized void update(Article article) {
        put(article);
    }
}
