/*
 * Loads the top-news home feed and keeps a JSON file cache of it. fetchPage picks the source:
 * offline it reads the cache, online with no items held it first tries the token saved in
 * preferences, and otherwise it calls the network with retries. notifyProgress, called by
 * CacheWriteTask, merges new items into the cache file through writeCache. The tokens, flags and
 * sections are shared state that reset clears.
 */
package app.homefeed2;

import app.DraviNoApp;
import app.api.HomeFeed;
import app.cache.RetryOnError;
import app.core.NetworkUtils;
import app.fallback.ErrorResultMapper;
import app.feed.items.FeedItem;
import app.files.IoUtils;
import app.catalog2.HomeFeedFunction;
import app.layout.MultiHandler;
import logging.Logger;
import app.reading.layout.PageChooser;
import io.reactivex.Observable;
import app.rx.mixed.FlatMappedObservable;
import app.rx.observable.ErrorResumeObservable;
import app.rx.schedulers.Schedulers;
import app.rx.single.CallableSingle;
import app.rx.single.ErrorReturnSingle;
import io.reactivex.Single;
import injection.EventRegistry;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class HomeFeedRepository extends SingleQueryFeed {
	public String topToken;
	public String homeToken;
	public boolean hasUnreadItems;
	public boolean forceRefresh;
	public String serviceId;
	/**
	 * Read by MarkCachedArticlesTask to find layouts for articles that lack one; reset leaves it
	 * as is.
	 */
	public PageChooser cachedToken;
	public HomeFeedSection recentSection;
	public HomeFeedSection latestSection;
	public HomeFeedSection cachedSection;
	public HomeFeedRepository(String serviceId) {
		super(MultiHandler.currentService());
		this.serviceId = serviceId;
		DraviNoApp.getExistingInstance().getClass();
		EventRegistry.INSTANCE.register(this);
	}
	/**
	 * type 0 selects "homefeed_cache", any other value "related_stories_cache"; a missing or
	 * unreadable file is logged and treated as empty, and the merged array then replaces the
	 * file's content.
	 */
	public static void writeCache(JsonArray array, int method, int type) throws IOException {
		final String fileName = (type == 0) ? "homefeed_cache" : "related_stories_cache";
		FileInputStream input;
		try {
			input = DraviNoApp.getExistingInstance().appContext.openFileInput(fileName);
		} catch (Exception exception) {
			Logger.log(exception);
			input = null;
		}
		JsonArray merged = new JsonArray();
		if (input != null) {
			StringBuilder content = IoUtils.readStreamToString(input);
			JsonArray cached = new JsonParser().parse(content.toString()).getAsJsonArray();
			// Method 1 puts the new items after the cached ones, otherwise they go first.
			if (method == 1) {
				cached.addAll(array);
			} else {
				merged = new JsonArray();
				merged.addAll(array);
			}
			// e.g. cached [a, b] and new [c]: method 1 writes [a, b, c], any other method [c, a,
			// b]; with no file only [c] is written.
			merged.addAll(cached);
		} else {
			merged.addAll(array);
		}
		// Mode 0 opens the file privately and overwrites it; an IOException here or while writing
		// reaches the caller, after close has run for write failures.
		FileOutputStream output = DraviNoApp.getExistingInstance().appContext.openFileOutput(fileName, 0);
		try {
			output.write(merged.toString().getBytes());
		} finally {
			output.close();
		}
	}
	@Override
	public final Observable<List<FeedItem>> loadItems() {
		return fetchPage(1, topToken, false);
	}
	@Override
	public final HashMap<String, String> buildRequestParams() {
		final StringMap params = new StringMap();
		params.put("comment", "LatestByAll");
		return params;
	}
	@Override
	public final String getLanguageCode() {
		return "topnews";
	}
	@Override
	public final boolean isLoaded() {
		// Evaluates as (offline and forceRefresh) or hasUnreadItems, so unread items report loaded
		// whether or not the device is online.
		return !NetworkUtils.isOnline() && forceRefresh || hasUnreadItems;
	}
	@Override
	public final Observable<List<FeedItem>> translateItems(List<FeedItem> list) {
		return super.translateItems(list).doOnNext(new SectionItemsHandler(1, this, list));
	}
	@Override
	public final void notifyProgress(JsonArray jsonArray, int method, int type) {
		try {
			writeCache(jsonArray, method, type);
		} catch (IOException exception) {
			Logger.log(exception);
		}
	}
	@Override
	public final void reset() {
		// forceRefresh, serviceId and cachedToken survive a reset.
		topToken = homeToken = null;
		hasUnreadItems = false;
		latestSection = recentSection = cachedSection = null;
	}
	@Override
	public final Observable<List<FeedItem>> fetchItems2() {
		// Same path as loadItems, but with direction -1 and homeToken instead of 1 and topToken.
		return fetchPage(-1, homeToken, false);
	}
	public final Observable<List<FeedItem>> fetchPage(int direction, String token, boolean refresh) {
		// The offline check comes first, so without a connection the cache is read even when items
		// are held.
		if (!NetworkUtils.isOnline()) {
			final Single cachedItems = new CallableSingle<>(new HomeFeedCacheReader()).observeOn(Schedulers.COMPUTATION);
			final RelatedStoriesHandler handler = new RelatedStoriesHandler(this, direction);
			final FlatMappedObservable observable = new FlatMappedObservable<>(cachedItems, handler);
			return observable;
		}
		// The saved token is tried only while the list is empty; that request passes 0 where
		// fetchFromNetwork passes 20, ErrorReturnSingle turns its errors into a value, and
		// FeedRefreshFunction receives both the saved and the requested token.
		if (items.isEmpty()) {
			final String lastToken = DraviNoApp.getExistingInstance().getUserSettings().getMainPrefs().getString("last_home_feed_token", null);
			if (lastToken != null) {
				final Single request = HomeFeed.homeFeedItems(direction, lastToken, serviceId, 0, refresh).subscribeOn(Schedulers.IO).observeOn(Schedulers.COMPUTATION);
				final ErrorResultMapper errorMapper = new ErrorResultMapper(4);
				final ErrorReturnSingle fallback = new ErrorReturnSingle<>(request, errorMapper, null);
				final FeedRefreshFunction refreshFunction = new FeedRefreshFunction(this, direction, refresh, lastToken, token);
				final FlatMappedObservable observable = new FlatMappedObservable<>(fallback, refreshFunction);
				return observable;
			}
		}
		return fetchFromNetwork(direction, token, refresh);
	}
	/**
	 * The forceRefresh parameter, not the field, goes to the request, and FeedPageHandler maps the
	 * pages for the given direction.
	 */
	public final ErrorResumeObservable fetchFromNetwork(int direction, String token, boolean forceRefresh) {
		// The request is retried up to three times, two seconds apart. Any remaining error is
		// handled by HomeFeedFunction.
		final FlatMappedObservable pages = new FlatMappedObservable<>(HomeFeed.homeFeedItems(direction, token, serviceId, 20, forceRefresh).retryWhen(new RetryOnError(3, 2000)).subscribeOn(Schedulers.IO).observeOn(Schedulers.COMPUTATION), new FeedPageHandler(this, direction));
		final HomeFeedFunction function = new HomeFeedFunction(direction, 1, this);
		final ErrorResumeObservable observable = new ErrorResumeObservable<>(pages, function);
		return observable;
	}
}
