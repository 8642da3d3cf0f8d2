/*
 * Runs one of two follow-up steps for an issue, chosen by fromDb. With fromDb set and the issue's
 * service found and online, it reads the stored offline actions of type 4 for that service. It
 * counts them per article_id and writes each count to the matching article in the issue's layout.
 * Otherwise it turns the given page items into an array of page indexes and asks the issue to load
 * article regions for them.
 */
package app.download;

import android.database.Cursor;

import app.DraviNoApp;
import app.db.tables.CatalogDbBase;
import app.layout4.Article;
import app.layout4.PageItem;
import app.request.ApiRequest;
import app.request.EmptyRequest;

import json.JsonUtils;

import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import functions.CheckedAction;
import app.collections.api.CollectionApi;

public final class OfflineActionTask implements CheckedAction {

    public final Issue issue;
    public final boolean fromDb;
    public final List pageList;

    public OfflineActionTask(Issue issue, boolean fromDb, ArrayList pageList) {
        this.issue = issue;
        this.fromDb = fromDb;
        this.pageList = pageList;
    }

    @Override
    public final void run() {
        final Issue issue = this.issue;

        if (fromDb) {
            Service service = DraviNoApp.getExistingInstance().getServiceManager().findByNameOrDefault(issue.serviceName);
            if (service != null && !service.getOffline()) {

                Cursor cursor = CatalogDbBase.query("select * from offline_actions where service_id=? and action_type=?", new String[]{String.valueOf(service.id), String.valueOf(4)});
                ArrayList<ApiRequest> actions = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        actions.add(CollectionApi.readCursor(4, cursor));
                    }
                    cursor.close();
                }

                HashMap<String, Integer> article_actions_count = new HashMap<>();
                for (ApiRequest request : actions) {

                    // Every request read back for type 4 is cast to EmptyRequest, and a missing
                    // article_id counts under the empty key.
                    ApiRequest article_viewed_request = (EmptyRequest) request;

                    final String key = JsonUtils.getString(article_viewed_request.payload, "article_id", "");

                    // Example: rows with article ids a1, a1 and b2 give a1 a count of 2 and b2 a
                    // count of 1.
                    if (article_actions_count.containsKey(key)) {
                        article_actions_count.put(key, article_actions_count.get(key) + 1);
                    } else {
                        article_actions_count.put(key, 1);
                    }
                }

                for (Map.Entry<String, Integer> entry : article_actions_count.entrySet()) {
                    // layoutHolder must be loaded whenever any action exists. Articles with no
                    // stored actions keep their previous actionCount.
                    Article findArticle = issue.layoutHolder.findArticle(entry.getKey());
                    if (findArticle != null) {
                        findArticle.actionCount = entry.getValue();
                    }
                }
            }
        } else {

            ArrayList pages = new ArrayList<>();

            for (PageItem pageItem : (List<PageItem>) pageList) {
                pages.add(pageItem.index);
            }

            // Indexes keep the list's order, so items with indexes 3 and 5 become the array [3,
            // 5].
            int[] pageNumbers = new int[pages.size()];
            for (int i = 0; i < pages.size(); i++) {
                pageNumbers[i] = (Integer) pages.get(i);
            }

            issue.loadArticleRegions(pageNumbers);
        }
    }
}
