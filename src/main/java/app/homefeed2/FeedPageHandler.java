/*
 * Handles one home feed page response. It records paging tokens in the repository, then turns the
 * page's "items" into an Observable of FeedItem lists observed on the main thread. When no type-1
 * item lacks data, the items go through CacheWriteTask. Otherwise the missing article ids are
 * requested in one call on the io pool and joined in by ArticleDataJoiner. FeedItemConverter then
 * builds the list in both cases. An empty page instead yields a possible section footer followed
 * by a divider.
 */
package app.homefeed2;

import androidx.datastore.preferences.protobuf.e_2;

import app.DraviNoApp;
import app.config.UserPreferences;
import app.feed.items.DividerItem;
import app.feed.items.SectionFeedItem;

import com.google.firebase.firestore.i0_2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

import functions.Mapper;

import operators.CallableObservable;
import operators.ConvertedObservable;
import io.reactivex.Single;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import schedulers.WorkerPools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class FeedPageHandler implements Mapper {
    public final HomeFeedRepository feed;
    public final int mode;

    public FeedPageHandler(HomeFeedRepository homeFeedRepository, int i) {
        this.feed = homeFeedRepository;
        this.mode = i;
    }

    @Override
    public final Object apply(Object obj) {
        Observable observable;
        HomeFeedRepository homeFeedRepository = this.feed;
        homeFeedRepository.serviceId = null;
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        // Every response needs a "meta" object, because a missing one gives null here and the has
        // calls below fail.
        JsonObject asJsonObject2 = asJsonObject.getAsJsonObject("meta");
        String str = homeFeedRepository.homeToken;
        int i = this.mode;
        // homeToken is taken only when none is stored yet or in mode -1, so other pages never move
        // it. A JSON null firstToken is ignored.
        if ((str == null || i == -1) && asJsonObject2.has("firstToken") && !asJsonObject2.get("firstToken").isJsonNull()) {
            homeFeedRepository.homeToken = asJsonObject2.get("firstToken").getAsString();
        }
        // topToken is replaced on every mode 1 page and otherwise set only once. The new value is
        // also passed to the main preferences under "last_home_feed_token".
        if ((homeFeedRepository.topToken == null || i == 1) && asJsonObject2.has("lastToken") && !asJsonObject2.get("lastToken").isJsonNull()) {
            homeFeedRepository.topToken = asJsonObject2.get("lastToken").getAsString();
            UserPreferences userSettings = DraviNoApp.getExistingInstance().getUserSettings();
            e_2.m(userSettings.getMainPrefs(), "last_home_feed_token", homeFeedRepository.topToken);
        }
        JsonArray asJsonArray = asJsonObject.getAsJsonArray("items");
        if (asJsonArray.size() > 0) {
            // ids of articles that arrived without their data
            HashSet hashSet = new HashSet();
            Iterator<JsonElement> it = asJsonArray.iterator();
            while (it.hasNext()) {
                JsonObject asJsonObject3 = it.next().getAsJsonObject();
                String asString = asJsonObject3.get("id").getAsString();
                // An item counts as missing when its type is 1 and "data" is absent or JSON null,
                // the same test ArticleDataJoiner applies later. For example, items {id "a", type
                // 1} and {id "b", type 2} put only "a" in the set.
                if (asJsonObject3.get("type").getAsInt() == 1 && (asJsonObject3.get("data") == null || asJsonObject3.get("data").isJsonNull())) {
                    hashSet.add(asString);
                }
            }
            ObservableSource source;
            // With nothing to fetch, CacheWriteTask runs as a callable source on the unchanged
            // items.
            if (hashSet.size() == 0) {
                CacheWriteTask cacheWriteTask = new CacheWriteTask(homeFeedRepository, asJsonArray, i);
                source = new CallableObservable<>(cacheWriteTask);
            } else {
                // The ids go out in one request with the repository's request parameters,
                // subscribed on the io pool. Its response then goes to ArticleDataJoiner, which
                // fills the items in place.
                Single fetched = homeFeedRepository.requestArticleDetails(homeFeedRepository.buildRequestParams(), hashSet).subscribeOn(WorkerPools.io);
                source = new ConvertedObservable<>(fetched, new ArticleDataJoiner(homeFeedRepository, asJsonArray, i));
            }
            // Both branches go through the same converter with this page's mode.
            observable = new ConvertedObservable<>(source, new FeedItemConverter(homeFeedRepository, i, new i0_2(5))).observeOnMain();
        } else {
            // An empty mode 1 page marks the repository as having unread items.
            if (i == 1) {
                homeFeedRepository.hasUnreadItems = true;
            }
            ArrayList arrayList = new ArrayList();
            // An empty page still closes the running section: a footer for latestSection is added
            // when its type is 7, 6, 4 or 0, and a divider always follows.
            HomeFeedSection latestSection = homeFeedRepository.latestSection;
            if (latestSection != null) {
                int type = latestSection.type;
                if (type == 7 || type == 6 || type == 4 || type == 0) {
                    arrayList.add(new SectionFeedItem(latestSection));
                }
            }
            arrayList.add(new DividerItem());
            observable = Observable.just(arrayList);
        }
        return observable;
    }
}
