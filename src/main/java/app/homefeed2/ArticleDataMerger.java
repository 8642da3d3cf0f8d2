/*
 * Holds two untyped fields whose meaning depends on which of three interfaces is called. As a
 * Mapper, owner is an ArticleListProvider and activity a JsonArray of feed items; response
 * articles are joined into type-1 items that lack "Data", with either key capitalisation accepted,
 * and the array is reported and returned. As a critical section, owner is an EventScheduler and
 * activity a TransportEvent to persist. As a result consumer, owner is an issue JSON element and
 * activity the Activity that shares the received text. Fields of the wrong kind for the role used
 * fail with ClassCastException.
 */
package app.homefeed2;

import android.app.Activity;
import android.text.TextUtils;

import app.DraviNoApp;
import app.analytics.ReadingEventListener;
import app.layout4.Issue;
import app.share2.ShareHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.evsanor.dravino.android.core.catalog.Publication;

import functions.Mapper;
import functions.ResultConsumer;

import scheduling.EventScheduler;

import sync.SyncGuard;

import transport.TransportEvent;

import java.util.HashMap;
import java.util.Iterator;

public final class ArticleDataMerger implements Mapper, SyncGuard.CriticalSection, ResultConsumer {
    public final Object owner;
    public final Object activity;

    public ArticleDataMerger(Object obj, Object obj2) {
        this.owner = obj;
        this.activity = obj2;
    }

    @Override
    public final Object apply(Object obj) {
        ArticleListProvider articleListProvider = (ArticleListProvider) this.owner;
        articleListProvider.getClass();
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        JsonElement jsonElement = asJsonObject.get("Articles");
        JsonArray jsonArray = (JsonArray) this.activity;
        if (jsonElement.isJsonArray()) {
            JsonArray asJsonArray = jsonElement.getAsJsonArray();
            if (asJsonArray.size() > 0) {
                HashMap hashMap = new HashMap(asJsonArray.size());
                Iterator<JsonElement> it = asJsonArray.iterator();
                while (it.hasNext()) {
                    JsonElement article = it.next();
                    hashMap.put(article.getAsJsonObject().get("Id").getAsString(), article);
                }
                Iterator<JsonElement> it2 = jsonArray.iterator();
                while (it2.hasNext()) {
                    JsonObject asJsonObject2 = it2.next().getAsJsonObject();
                    // Items may use "Id" or "id", and "Id" wins when both are present. An item
                    // with only "id": "42" is looked up as "42".
                    String asString = (asJsonObject2.has("Id") ? asJsonObject2.get("Id") : asJsonObject2.get("id")).getAsString();
                    String str = "Type";
                    // The same capitalisation fallback applies to the type key.
                    if (!asJsonObject2.has(str)) {
                        str = "type";
                    }
                    // The article is written under "Data" with a capital D, even for items with
                    // lower-case keys. The write only happens when "Data" is absent or JSON null;
                    // a lower-case "data" is not checked.
                    if (asJsonObject2.get(str).getAsInt() == 1 && ((!asJsonObject2.has("Data") || asJsonObject2.get("Data").isJsonNull()) && hashMap.containsKey(asString))) {
                        asJsonObject2.add("Data", (JsonElement) hashMap.get(asString));
                    }
                }
            }
        }
        // Uses the fixed arguments 1 and 0, unlike ArticleDataJoiner, which passes its mode.
        articleListProvider.notifyProgress(jsonArray, 1, 0);
        return jsonArray;
    }

    @Override
    public final Object run() {
        // Returns whatever persist returns, so the caller of the critical section receives it.
        return ((EventScheduler) this.owner).eventStore.persist((TransportEvent) this.activity);
    }

    @Override
    public final void accept(Object obj) {
        String text = (String) obj;
        String asString = ((JsonElement) this.owner).getAsJsonObject().get("issue").getAsString();
        // The first four characters of the issue id are the publication key: an id "abcdXYZ" looks
        // up "abcd". An empty id passes null instead, and an id shorter than four characters makes
        // substring throw.
        Publication publication = DraviNoApp.getExistingInstance().getNewspaperDao().findPublication(null, TextUtils.isEmpty(asString) ? null : asString.substring(0, 4));
        // When no publication is found, the issue gets an empty title rather than null.
        ShareHelper.shareArticleText((Activity) this.activity, null, new Issue(asString, publication != null ? publication.title : ""), text);
        // The share is recorded in analytics after the share call, with an empty second argument.
        DraviNoApp.getExistingInstance().getAnalytics().shareContent(ReadingEventListener.ContentType.Issue, "");
    }
}
