/*
 * Callable that records a report on an article as a request keyed by post id. It builds a JSON
 * payload with the article id, the post id and the report type. It then asks CollectionApi for a
 * matching stored request, inserts a new one if none is found or updates the existing one, and
 * returns what insert or update returns.
 */
package app.collections.api;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;

import java.util.concurrent.Callable;

import app.collections.api.CollectionApi;
import app.request.ApiRequest;
import app.request.ArticleRequest;

public final class ReportArticleCall implements Callable<Object> {
    public final String articleId;
    public final String postId;
    public final int type;
    public final Service service;

    public ReportArticleCall(String articleId, String postId, int type, Service service) {
        this.articleId = articleId;
        this.postId = postId;
        this.type = type;
        this.service = service;
    }

    @Override
    public final Object call() {
        ArticleRequest articleRequest = new ArticleRequest();
        articleRequest.path = postId;

        JsonObject json = new JsonObject();
        json.addProperty("article_id", articleId);
        json.addProperty("post_id", articleRequest.path);
        json.addProperty("report", type);

        articleRequest.payload = json;

        // The result is cast to ArticleRequest, so find must return that type or null.
        ApiRequest existing = (ArticleRequest) CollectionApi.find(service, articleRequest);
        Object result;
        if (existing == null) {
            result = CollectionApi.insert(service, articleRequest);
        } else {
            // The stored request's timestamp picks which record is updated.
            result = CollectionApi.update(service, articleRequest, existing.timestamp);
        }
        return result;
    }
}
