/*
 * Chooses where a feed refresh reads from, based on the JSON element produced by the previous
 * step. A JsonNull clears everything: both cache files are deleted, an empty string is passed with
 * the "last_home_feed_token" key, the repository's items and articles are emptied, and the page is
 * fetched from the network with an empty token. Any other element restores topToken from lastToken
 * and reads the cache on the io pool, converting it through RelatedStoriesHandler. If that fails,
 * FeedErrorHandler continues with token and the reset flag.
 */
package app.homefeed2;

import androidx.datastore.preferences.protobuf.e_2;

import app.DraviNoApp;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import functions.Mapper;

import mixed.SingleToStream;

import operators.CallableObservable;
import io.reactivex.Observable;

import schedulers.WorkerPools;

import streams.ResumingStream;
import streams.Stream;

public final class FeedRefreshFunction implements Mapper {
    public final HomeFeedRepository feed;
    public final int mode;
    public final boolean reset;
    public final String lastToken;
    public final String token;

    public FeedRefreshFunction(HomeFeedRepository homeFeedRepository, int i, boolean reset, String lastToken, String token) {
        this.feed = homeFeedRepository;
        this.mode = i;
        this.reset = reset;
        this.lastToken = lastToken;
        this.token = token;
    }

    @Override
    public final Object apply(Object obj) {
        Stream stream;
        HomeFeedRepository homeFeedRepository = this.feed;
        homeFeedRepository.getClass();
        int i = this.mode;
        boolean reset = this.reset;
        // This is an identity test against the JsonNull singleton, so only that instance takes the
        // clearing branch.
        if (((JsonElement) obj) == JsonNull.INSTANCE) {
            DraviNoApp.getExistingInstance().appContext.deleteFile("homefeed_cache");
            DraviNoApp.getExistingInstance().appContext.deleteFile("related_stories_cache");
            e_2.m(DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs(), "last_home_feed_token", "");
            homeFeedRepository.items.clear();
            homeFeedRepository.articles.clear();
            stream = homeFeedRepository.fetchFromNetwork(i, "", reset);
        } else {
            homeFeedRepository.topToken = this.lastToken;
            // Set before the cache is read, so it holds even if the cache read then fails.
            homeFeedRepository.hasUnreadItems = true;
            Observable cached = new CallableObservable<>(new HomeFeedCacheReader()).subscribeOn(WorkerPools.io);
            stream = new ResumingStream<>(new SingleToStream<>(cached, new RelatedStoriesHandler(homeFeedRepository, i)), new FeedErrorHandler(homeFeedRepository, i, this.token, reset));
        }
        return stream;
    }
}
