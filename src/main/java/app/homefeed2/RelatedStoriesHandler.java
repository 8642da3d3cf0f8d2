/*
 * Given the cached feed object with "items" and "relatedStories", builds an Observable that runs
 * FeedFetchTask on it and converts the result with FeedItemConverter in this handler's mode. The
 * list then goes through CallbackDispatcher together with the related stories and is delivered on
 * the main thread. The related stories array is read when apply runs, so a missing member fails
 * here rather than inside the stream.
 */
package app.homefeed2;

import app.media.CallbackDispatcher;

import com.google.firebase.firestore.i0_2;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import functions.Mapper;

import operators.CallableObservable;
import operators.ConvertedObservable;

public final class RelatedStoriesHandler implements Mapper {
    public final HomeFeedRepository feed;
    public final int mode;

    public RelatedStoriesHandler(HomeFeedRepository homeFeedRepository, int i) {
        this.feed = homeFeedRepository;
        this.mode = i;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        HomeFeedRepository homeFeedRepository = this.feed;
        homeFeedRepository.getClass();
        CallableObservable fetched = new CallableObservable<>(new FeedFetchTask(homeFeedRepository, jsonElement));
        JsonArray relatedStories = jsonElement.getAsJsonObject().get("relatedStories").getAsJsonArray();
        ConvertedObservable converted = new ConvertedObservable<>(fetched, new FeedItemConverter(homeFeedRepository, this.mode, new i0_2(5)));
        return new ConvertedObservable<>(converted, new CallbackDispatcher(relatedStories, 5)).observeOnMain();
    }
}
