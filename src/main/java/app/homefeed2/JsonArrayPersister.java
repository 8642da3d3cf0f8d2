/*
 * A callable that reports a JSON array to the provider through notifyProgress with arguments 1 and
 * 0. It returns the same array instance, so it can start a stream that carries the array on.
 */
package app.homefeed2;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class JsonArrayPersister implements Callable {
    public final ArticleListProvider feed;
    public final JsonArray json;

    public JsonArrayPersister(ArticleListProvider articleListProvider, JsonArray jsonArray) {
        this.feed = articleListProvider;
        this.json = jsonArray;
    }

    @Override
    public final Object call() {
        ArticleListProvider articleListProvider = this.feed;
        JsonArray jsonArray = this.json;
        articleListProvider.notifyProgress(jsonArray, 1, 0);
        return jsonArray;
    }
}
