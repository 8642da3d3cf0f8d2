/*
 * One class serves several callback interfaces. The action code given at construction picks the
 * branch in accept, and argument and target are cast to whatever that branch or interface method
 * expects. apply, invoke, onEvent and get ignore the action code and use argument and target
 * directly. A mismatched pairing of code and objects fails with a ClassCastException when called.
 */
package app.homefeed2;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.media3.exoplayer.ExoPlayer;
import app.bookmarks.collections.CommentThreadAdapter;
import app.core.NetworkUtils;
import app.events.Event;
import app.events.EventDispatcher;
import app.layout4.IssueLayout;
import app.layout4.PageItem;
import app.player.analytics.PlaybackEventCollector;
import app.player.analytics.PlaybackEventListener;
import app.rx.Observable;
import app.rx.Single;
import app.rx.android.MainThread;
import app.rx.functions.Consumer;
import app.rx.functions.Function;
import app.rx.internal.Callbacks;
import app.rx.observable.CallableObservable;
import observers.ResultSubscriber;
import app.search.SearchResultHolder;
import app.share2.PageNumberSet;
import app.share2.ShareHelper;
import app.social.CommentScrollState;
import app.social.IssueFilter;
import app.util.ListenerList;
import app.util.Selection;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.dravino.android.search.SearchAutoComplete;

import io.flutter.plugins.videoplayer.VideoAsset;
import io.flutter.plugins.videoplayer.VideoPlayer;
import io.flutter.plugins.videoplayer.texture.TextureVideoPlayer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class UiActionHandler implements Function, Consumer, EventDispatcher.Listener, ListenerList.Callback, VideoPlayer.ExoPlayerProvider {
	public final int action;
	public final Object argument;
	public final Object target;
	public UiActionHandler(int action, Object arg1, Object arg2) {
		this.action = action;
		this.argument = arg1;
		this.target = arg2;
	}
	@Override
	public void accept(Object value) {
		final Object first = argument;
		final Object second = target;
		switch(action) {
			// value must be an int[] of at least three entries, read as position, offset and
			// height, e.g. {12, -40, 300}; the view is reset before the new state is copied into
			// the item and bound.
			case 1: {
				final int[] scrollValues = (int[]) value;
				final int mode = BaseCommentsThreadView.DEFAULT_MODE;
				final BaseCommentsThreadView view = (BaseCommentsThreadView) first;
				view.reset();
				final CommentThreadAdapter.Item item = (CommentThreadAdapter.Item) second;
				final CommentScrollState state = item.state;
				final int position = scrollValues[0];
				final int offset = scrollValues[1];
				final int height = scrollValues[2];
				state.position = position;
				state.offset = offset;
				state.height = height;
				view.bind(item);
				return;
			}
			// first is the IssueLayout whose pageSets are replaced by value; the selectedIds of
			// all its filters are gathered into one set, and second then runs unless it is null.
			case 3: {
				final IssueLayout issue = (IssueLayout) first;
				issue.pageSets = (List<IssueFilter>) value;
				final HashSet ids = new HashSet<>();
				final Iterator filters = issue.pageSets.iterator();
				while (filters.hasNext()) {
					ids.addAll(((IssueFilter) filters.next()).selectedIds);
				}
				final Iterator pages = issue.pageItems.iterator();
				while (pages.hasNext()) {
					final PageItem pageItem = (PageItem) pages.next();
					final boolean contains = ids.contains(pageItem.index);
				}
				final Runnable runnable = (Runnable) second;
				if (runnable != null) {
					runnable.run();
				}
				return;
			}
			// first must be an Activity and second the IssueFilter supplying the service; only
			// page 0 is requested, the JSON value and activity go to TileGrid, and errors go to
			// Callbacks.ON_ERROR.
			case 4: {
				final IssueFilter filter = (IssueFilter) second;
				final Service service = filter.service;
				final PageNumberSet pageNumbers = new PageNumberSet();
				pageNumbers.add(0);
				final Callbacks.ErrorCallback onError = Callbacks.ON_ERROR;
				final Single request = ShareHelper.loadArticle((Activity) first, service, null, null, filter, pageNumbers);
				final TileGrid tileGrid = new TileGrid((JsonElement) value, (Activity) first);
				final ResultSubscriber subscriber = new ResultSubscriber<>(tileGrid, onError);
				request.subscribe(subscriber);
				return;
			}
			// Every other action code, e.g. 0 or 2, lands here: first is the SearchAutoComplete,
			// second the query and value the results.
			default: {
				final CharSequence query = (CharSequence) second;
				final SearchResultHolder results = (SearchResultHolder) value;
				SearchAutoComplete.onFilterResult((SearchAutoComplete) first, query, results);
				return;
			}
		}
	}
	@Override
	public Object apply(Object value) {
		final List items = (List) value;
		final ProfileFeed profileFeed = (ProfileFeed) argument;
		Observable observable;
		if (!NetworkUtils.isOnline()) {
			observable = Observable.just(items);
		} else {
			final ProfileItemsLoader loader = new ProfileItemsLoader(profileFeed, (List) target, items);
			observable = new CallableObservable<>(loader).observeOn(MainThread.scheduler());
		}
		return observable;
	}
	@Override
	public void invoke(Object listener, Selection selection) {
		final PlaybackEventListener eventListener = (PlaybackEventListener) listener;
		final SparseArray<PlaybackEventListener.EventTime> eventTimes = ((PlaybackEventCollector) argument).eventTimes;
		final SparseBooleanArray flags = selection.flags;
		final SparseArray eventTimesByFlag = new SparseArray<>(flags.size());
		int i = 0;
		while (i < flags.size()) {
			final int key = selection.get(i);
			final PlaybackEventListener.EventTime eventTime = eventTimes.get(key);
			eventTime.getClass();
			eventTimesByFlag.append(key, eventTime);
			++i;
		}
		eventListener.getClass();
	}
	@Override
	public void onEvent(Event event) {
		((EventDispatcher.Listener) argument).onEvent(event);
		((EventDispatcher.Listener) target).onEvent(event);
	}
	@Override
	public ExoPlayer get() {
		return TextureVideoPlayer.a((Context) argument, (VideoAsset) target);
	}
}
