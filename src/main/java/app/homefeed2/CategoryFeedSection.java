/*
 * Supplies the items of one category as a home-feed section, optionally narrowed to a locale.
 * loadedOffset and the inherited items list choose between two paths. While loadedOffset is below
 * items.size(), loadItems replays the held list. Otherwise it fetches the next 20 items at that
 * offset from the categories endpoint. Both paths end in the same ViewEventHandler mapping, and
 * translateItems adds a SectionItemsHandler step to the inherited translation.
 */
package app.homefeed2;

import android.text.TextUtils;

import app.DraviNoApp;
import app.cache.RetryOnError;
import app.bridge.ViewEventHandler;
import app.feed.items.FeedItem;
import app.layout.MultiHandler;
import app.reading.layout.PageChooser;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.rx.schedulers.Schedulers;
import app.rx.single.MappedObservable;
import app.text.StringUtils;
import injection.EventRegistry;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.analytics.customprofiles.TaskCallbackAdapter;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;
import java.util.Locale;

public final class CategoryFeedSection extends HomeFeedViewModel {
	public HomeFeedSection section;
	public final String categoryId;
	/**
	 * Display name of the locale's country in the device's default locale; null when the section
	 * has no locale or the locale has no "-" part.
	 */
	public final String countryName;
	public final String localeCode;
	public final Integer tagId;
	public PageChooser pageChooser;
	/**
	 * Starts at 0; in this class only addItems changes it, raising it to items.size(), and
	 * loadItems sends it as the offset query value.
	 */
	public int loadedOffset;
	/** The interest (tag) the section shows, which the reader can follow; null for a plain category. */
	public final Integer getInterestId() {
		return tagId;
	}
	/** The locale that narrows this category feed (loadItems asks for its locale path); null: no filter. */
	public final String getFilter() {
		return localeCode;
	}
	public CategoryFeedSection(Service service, HomeFeedSection section, String selectionCategoryId) {
		super(service);
		final String title = section.title;
		DraviNoApp.getExistingInstance().getClass();
		EventRegistry.INSTANCE.subscribe(this);
		categoryId = selectionCategoryId;
		localeCode = section.locale;
		if (localeCode != null) {
			// Only the first two "-" parts are used: "en-US" gives Locale("en", "US"), shown as
			// "United States" in an English default locale, while "de" has one part and leaves
			// countryName null.
			final String[] localeParts = localeCode.split("-");
			if (localeParts.length > 1) {
				final Locale locale = new Locale(localeParts[0], localeParts[1]);
				countryName = locale.getDisplayCountry();
				StringUtils.concat(title, " | ", countryName);
			} else {
				countryName = null;
			}
		} else {
			countryName = null;
		}
		tagId = section.tagId;
		this.section = section;
	}
	@Override
	public final void addItems(List<FeedItem> list) {
		// With loadedOffset at or past the held count the list goes to the superclass; otherwise
		// it is dropped and loadedOffset catches up, e.g. 30 items held at offset 0 sets it to 30,
		// so the next loadItems asks for offset 30.
		if (loadedOffset >= items.size())
			super.addItems(list);
		else
			loadedOffset = items.size();
	}
	@Override
	public final Observable<List<FeedItem>> loadItems() {
		final Single source;
		if (loadedOffset < items.size()) {
			source = Single.just(items);
		} else {
			final int offset = loadedOffset;
			final String locale = localeCode;
			// A null or empty locale picks the path pieces without the locales segment.
			final String path = TextUtils.isEmpty(locale) ? android.support.v4.media.b_2.e("v1/categories/", categoryId, "/feed/items") : android.support.v4.media.a_2.j("v1/categories/", categoryId, "/locales/", locale, "/feed/items");
			final RestRequest request = new RestRequest(MultiHandler.currentService(), path);
			request.addQueryParam("limit", String.valueOf(20));
			request.addQueryParam("offset", String.valueOf(offset));
			request.addQueryParam("articleFields", Integer.toString(3439));
			// Retried up to three times, two seconds apart, then mapped by TaskCallbackAdapter on
			// the computation scheduler.
			final Single response = request.get().retryWhen(new RetryOnError(3, 2000)).observeOn(Schedulers.COMPUTATION);
			final TaskCallbackAdapter taskCallbackAdapter = new TaskCallbackAdapter(this, 4);
			source = new MappedObservable<>(response, taskCallbackAdapter);
		}
		final ViewEventHandler viewEventHandler = new ViewEventHandler(this, 4);
		final MappedObservable mapped = new MappedObservable<>(source, viewEventHandler);
		return mapped.toObservable();
	}
	@Override
	public final String getLanguageCode() {
		return "categories";
	}
	@Override
	public final Observable<List<FeedItem>> translateItems(List<FeedItem> list) {
		return super.translateItems(list).doOnNext(new SectionItemsHandler(0, this, list));
	}
}
