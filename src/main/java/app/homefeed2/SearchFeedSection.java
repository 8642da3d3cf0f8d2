/*
 * Loads the articles of one search result, either requested again in a translation language or
 * produced by DurationFetcher. Both sources end in a ServiceMapper flat-map. translateItems emits
 * each list unchanged, and searching is the loaded flag that reset clears.
 */
package app.homefeed2;

import app.DraviNoApp;
import app.api.SearchItemsApi;
import app.bridge.ServiceMapper;
import app.feed.items.FeedItem;
import app.layout4.IssueLayout;
import app.listeners.MultiTypeListener;
import app.media2.DurationFetcher;
import app.cache.RetryOnError;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.rx.mixed.FlatMappedObservable;
import app.rx.single.CallableSingle;
import app.rx.single.ZippedSingle;
import com.evsanor.dravino.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class SearchFeedSection extends ArticleListProvider {
	public final IssueLayout searchQuery;
	public boolean searching;
	public SearchFeedSection(Service service, IssueLayout searchResult) {
		super(service);
		this.searchQuery = searchResult;
	}
	@Override
	public final Observable<List<FeedItem>> loadItems() {
		final Single source;
		if (translationLanguage != null) {
			final ArrayList<Single> requests = new ArrayList<Single>();
			// Articles are translated in batches of 40 keys.
			for (int offset = 0; offset < searchQuery.getArticleLongKeys().size(); offset += 40) {
				// e.g. 95 long keys give offsets 0, 40 and 80, so three requests; the batch count
				// follows getArticleLongKeys().size(), while the keys come from
				// getArticleKeys(offset).
				final HashSet keys = new HashSet<>(searchQuery.getArticleKeys(offset));
				// The service is looked up from the issue's service name on each pass of the loop.
				final Service service = DraviNoApp.getExistingInstance().getServiceManager().findByNameOrDefault(searchQuery.getIssue().getServiceName());
				final String language = translationLanguage;
				final ArrayList pendingItems = SearchItemsApi.pendingItems;
				final HashMap<String, String> params = new HashMap<String, String>();
				params.put("language", language);
				requests.add(SearchItemsApi.getItems(service, keys, "text", params).retryWhen(new RetryOnError(3, 2000)));
			}
			final MultiTypeListener multiTypeListener = new MultiTypeListener(this, 7);
			// All batch requests are zipped and combined by MultiTypeListener; with no keys the
			// request list is empty.
			source = new ZippedSingle<>((ArrayList) requests, multiTypeListener::apply);
		} else {
			// Without a translation language the items come from DurationFetcher rather than
			// SearchItemsApi.
			source = new CallableSingle<>(new DurationFetcher(searchQuery, 1));
		}
		final FlatMappedObservable observable = new FlatMappedObservable<>(source, new ServiceMapper(this, 5));
		return observable;
	}
	@Override
	public final String getLanguageCode() {
		return "";
	}
	@Override
	public final boolean isLoaded() {
		return searching;
	}
	@Override
	public final Observable<List<FeedItem>> translateItems(List<FeedItem> list) {
		return Observable.just(list);
	}
	@Override
	public final void reset() {
		searching = false;
	}
}
