/*
 * Feed of a user profile's posts, loaded from "social/profiles/{id}/feed" in pages of 20 starting
 * at lastToken. Each response is read as JSON on the io pool and mapped by ChooserHolder.
 * Translated lists pass through FeedListConsumer. buildRequestParams gives a map holding the
 * profile id under "socialProfileId", and the feed registers itself with the event registry when
 * constructed.
 */
package app.homefeed2;

import app.DraviNoApp;
import app.bridge.ChooserHolder;
import app.feed.items.FeedItem;
import app.reading.layout.PageChooser;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

import app.events.EventRegistry;

import operators.MappedObservable;
import io.reactivex.Single;

import io.reactivex.Observable;

import schedulers.WorkerPools;

import app.DraviNoApp;
import app.profile.UserProfile;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public final class ProfileFeed extends HomeFeedViewModel {
    /**
     * Set to true in the only constructor, so every page request is sent with requiresAuth.
     */
    public final boolean authenticated;
    /**
     * Not assigned in this class. ImagePreloadTask calls selectPage on it, so it must be set
     * before that task runs.
     */
    public PageChooser profileListener;
    public final UserProfile profile;

    public static final class ProfileParams extends HashMap<String, String> {
        public ProfileParams(ProfileFeed homeFeed2) {
            put("socialProfileId", homeFeed2.profile.profileId);
        }
    }

    public ProfileFeed(Service service, UserProfile userProfile) {
        super(service);
        this.profile = userProfile;
        this.authenticated = true;
        DraviNoApp.getExistingInstance().getClass();
        EventRegistry.instance.register(this);
    }

    @Override
    public final HashMap<String, String> buildRequestParams() {
        return new ProfileParams(this);
    }

    @Override
    public final Observable<List<FeedItem>> loadItems() {
        UserProfile userProfile = this.profile;
        // The profile id is URL-encoded before it goes into the path; this URLEncoder.encode
        // overload uses the platform default charset.
        RestRequest restRequest = new RestRequest(app.layout.MultiHandler.currentService(), "social/profiles/" + URLEncoder.encode(userProfile.profileId) + "/feed");
        restRequest.addQueryParam("direction", String.valueOf(1));
        restRequest.addQueryParam("token", this.lastToken);
        restRequest.addQueryParam("pageSize", String.valueOf(20));
        restRequest.addQueryParam("bookmarkId", null);
        restRequest.requiresAuth = this.authenticated;
        Single subscribed = restRequest.get().asJson().subscribeOn(WorkerPools.io);
        return new MappedObservable<>(subscribed, new ChooserHolder(this, 6)).observeOnMain();
    }

    @Override
    public final Observable<List<FeedItem>> translateItems(List<FeedItem> list) {
        // FeedListConsumer runs on each emitted translation with the original list and does not
        // change what is emitted.
        return super.translateItems(list).doOnNext(new FeedListConsumer(0, this, list));
    }

    @Override
    public final String getLanguageCode() {
        return "profile";
    }
}
