/*
 * Recovery step after a failed feed load. It ignores the error it receives, clears the
 * repository's top token and passes null with the "last_home_feed_token" key. It then returns
 * fetchPage's result for the same mode, token and reset flag, which takes the place of the failed
 * stream.
 */
package app.homefeed2;

import androidx.datastore.preferences.protobuf.e_2;

import app.DraviNoApp;

import functions.Mapper;

public final class FeedErrorHandler implements Mapper {
    public final HomeFeedRepository feed;
    public final int mode;
    public final String token;
    public final boolean reset;

    public FeedErrorHandler(HomeFeedRepository homeFeedRepository, int i, String token, boolean reset) {
        this.feed = homeFeedRepository;
        this.mode = i;
        this.token = token;
        this.reset = reset;
    }

    @Override
    public final Object apply(Object obj) {
        HomeFeedRepository homeFeedRepository = this.feed;
        homeFeedRepository.topToken = null;
        e_2.m(DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs(), "last_home_feed_token", null);
        return homeFeedRepository.fetchPage(this.mode, this.token, this.reset);
    }
}
