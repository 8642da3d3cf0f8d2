package app.webview;

import android.app.Activity;

import java.util.List;

import app.api.SearchApi;
import app.cache.core.SearchEvent;
import app.lambdas.EventCallback;
import com.evsanor.dravino.android.search.SearchView;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import subscriptions.SuggestionSubscription;

/**
 * The search-suggestion lookup of a search view: each search looks the query up in the local
 * suggestions (the suggestion terms of the search database) off the main thread, then records the
 * search with the listener and opens the view's suggestion list when any were found. A new search
 * replaces the running one; disposing stops it.
 */
public final class SuggestionController implements SuggestionSubscription {

    public final Activity activity;

    /** Where the results are delivered; null means the main thread. */
    public final Scheduler resultScheduler;

    /** The suggestion lookup: the terms matching a query. */
    public final Function1<String, List<SearchApi.Label>> suggestions;

    public SearchView view;
    public EventCallback<SearchEvent> listener;

    /** The suggestions of the last finished search. */
    public List<SearchApi.Label> lastSuggestions;

    private Disposable running;

    public SuggestionController(Activity activity, Scheduler resultScheduler, Function1<String, List<SearchApi.Label>> suggestions) {
        this.activity = activity;
        this.resultScheduler = resultScheduler;
        this.suggestions = suggestions;
    }

    @Override
    public void search(final String query) {
        dispose();
        Scheduler deliverOn = resultScheduler != null ? resultScheduler : AndroidSchedulers.mainThread();
        Single<List<SearchApi.Label>> lookup = Single.fromCallable(() -> suggestions.invoke(query));
        running = lookup
                .subscribeOn(Schedulers.io())
                .observeOn(deliverOn)
                .subscribe(labels -> onSuggestions(query, labels), Timber::e);
    }

    private void onSuggestions(String query, List<SearchApi.Label> labels) {
        running = null;
        // A screen that is going away gets no results.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        lastSuggestions = labels;
        if (listener != null) {
            listener.onEvent(new SearchEvent(query));
        }
        if (view != null) {
            view.showSuggestions(!labels.isEmpty());
        }
    }

    @Override
    public void dispose() {
        Disposable current = running;
        running = null;
        if (current != null) {
            current.dispose();
        }
    }
}
