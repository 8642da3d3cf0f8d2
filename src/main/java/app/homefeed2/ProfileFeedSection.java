/*
 * Feed section that loads one page of 20 monitor articles per call from
 * "TopNewsFeed/GetMonitorArticles". It passes the inherited lastToken as the token and maps the
 * response through CallbackDispatcher on the computation scheduler.
 */
package app.homefeed2;

import app.cache.RetryOnError;
import app.feed.items.FeedItem;
import app.prefs.CallbackDispatcher;
import app.model2.TimedLabel;
import io.reactivex.Observable;
import app.rx.schedulers.Schedulers;
import app.rx.single.MappedObservable;
import io.reactivex.Single;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;

import java.util.List;

public final class ProfileFeedSection extends HomeFeedViewModel {
	public final TimedLabel monitorInfo;
	public ProfileFeedSection(Service service, TimedLabel monitor) {
		super(service);
		this.monitorInfo = monitor;
	}
	@Override
	public final Observable<List<FeedItem>> loadItems() {
		final Service service = this.service;
		// Read once per call, so right after construction or reset the request sends token "0".
		final String token = this.lastToken;
		// The monitor query value is the label's timeMillis field.
		final long monitorId = monitorInfo.timeMillis;
		final RestRequest request = new RestRequest(service, "TopNewsFeed/GetMonitorArticles");
		request.addQueryParam("dir", "1");
		request.addQueryParam("showSame", "true");
		request.addQueryParam("pageSize", String.valueOf(20));
		request.addQueryParam("monitor", String.valueOf(monitorId));
		request.addQueryParam("token", token);
		// The request is retried up to three times on error, two seconds apart.
		final Single response = request.get().retryWhen(new RetryOnError(3, 2000)).observeOn(Schedulers.COMPUTATION);
		final CallbackDispatcher mapper = new CallbackDispatcher(this, 4);
		final MappedObservable mapped = new MappedObservable<>(response, mapper);
		return mapped.toObservable();
	}
	@Override
	public final String getLanguageCode() {
		return "profile";
	}
}
