/*
 * Fills in missing article bodies in a page of feed items from a separately fetched batch of
 * articles, then reports the page to the repository. The articles under "Articles" in the response
 * are indexed by "Id", and each match is copied into the "data" of any type-1 item whose data is
 * absent or JSON null. The items array is changed in place and returned, so holders of the same
 * array see the filled entries.
 */
package app.homefeed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import functions.Mapper;

import java.util.HashMap;
import java.util.Iterator;

public final class ArticleDataJoiner implements Mapper {
    public final HomeFeedRepository feed;
    public final JsonArray items;
    /**
     * Passed unchanged to notifyProgress as its second argument.
     */
    public final int mode;

    public ArticleDataJoiner(HomeFeedRepository homeFeedRepository, JsonArray jsonArray, int i) {
        this.feed = homeFeedRepository;
        this.items = jsonArray;
        this.mode = i;
    }

    @Override
    public final Object apply(Object obj) {
        HomeFeedRepository homeFeedRepository = this.feed;
        // Throws NullPointerException here if no repository was given, before the response is
        // read.
        homeFeedRepository.getClass();
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        JsonElement jsonElement = asJsonObject.get("Articles");
        JsonArray jsonArray = this.items;
        if (jsonElement.isJsonArray()) {
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            if (asJsonArray.size() > 0) {
                // Keyed by the article's "Id" with a capital I. A later duplicate overwrites an
                // earlier one: two articles with Id "7" leave only the second.
                HashMap hashMap = new HashMap(asJsonArray.size());
                Iterator<JsonElement> it = asJsonArray.iterator();
                while (it.hasNext()) {
                    JsonElement article = it.next();
                    hashMap.put(article.getAsJsonObject().get("Id").getAsString(), article);
                }
                Iterator<JsonElement> it2 = jsonArray.iterator();
                while (it2.hasNext()) {
                    JsonObject asJsonObject2 = it2.next().getAsJsonObject();
                    String asString = asJsonObject2.get("id").getAsString();
                    int asInt = asJsonObject2.get("type").getAsInt();
                    JsonElement jsonElement2 = asJsonObject2.get("data");
                    // Only type-1 items are filled, and only when "data" is missing or JSON null,
                    // so data already present is never replaced.
                    if (asInt == 1 && (jsonElement2 == null || jsonElement2.isJsonNull())) {
                        if (hashMap.containsKey(asString)) {
                            asJsonObject2.add("data", (JsonElement) hashMap.get(asString));
                        }
                    }
                }
            }
        }
        // Runs even when nothing was filled, as with an empty or non-array "Articles", so every
        // page is reported.
        homeFeedRepository.notifyProgress(jsonArray, this.mode, 0);
        return jsonArray;
    }
}
