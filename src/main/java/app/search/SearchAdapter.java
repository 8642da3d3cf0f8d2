/*
 * Backs the search suggestion list. The filter's searchAsync builds chains that fill a
 * ResultsHolder from the catalog service and from remote and local history and recommendations.
 * onResult then flattens the holder into items: one header plus rows for each non-empty section in
 * Section order, then optional clear-history and advanced-search rows. The adapter methods serve
 * items directly and use each item's ItemType ordinal as its view type. That lets a recycled view
 * match the class that the row's bindView casts to.
 */
package app.search;

import app.DraviNoApp;
import app.api.SearchApi;
import app.core.NetworkUtils;
import app.feed.FeedViewHolderFactory;
import app.layout.MultiHandler;
import app.navigation.Router;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import actions.PublicationsCallback;
import actions.RecommendationsResetCallback;

import callbacks.HistoryZipper;
import callbacks.RecommendationsFallback;
import callbacks.RecommendationsZipper;
import callbacks.SuggestionsCallback;

import ch.laregione.app.R;

import com.evsanor.dravino.android.core.catalog.Publication;
import com.evsanor.dravino.android.core.mirovik.model.HotSpotInfo;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.search.SearchHeaderListItem;
import com.evsanor.dravino.android.search.SearchView;

import e10.v_2;

import fallbacks.HistoryFallback;

import functions.PublicationsFallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger;

import responses.ResponseCallback;

public final class SearchAdapter extends BaseSearchAdapter {
    /**
     * Returned by getFilter. items is rebuilt from scratch in onResult on every result, from the
     * holder that searchAsync's chains produce.
     */
    public final BaseSearchFilter<ResultsHolder> filter = new BaseSearchFilter<ResultsHolder>() {
        @Override
        public void onResult(final ResultsHolder results) {
            // The list is emptied before the null check, so a null result leaves at most the
            // advanced-search row.
            items.clear();
            View v = searchView;
            ArrayList<SearchItem> _items = items;
            if (results != null) {
                // Sections are walked in enum declaration order, which fixes the on-screen order:
                // sources, hot spots, history, then recommendations.
                ArrayList<Section> sections = new ArrayList<>();
                for (Section section : Section.values()) {
                    sections.add(section);
                }

                // Built lazily, once per result, and shared by every SourceItem of this pass; it
                // is never created when there are no publications.
                SimpleDateFormat sdf = null;

                for (Section section : sections) {
                    if (Section.Sources.equals(section)) {
                        List<Publication> publications = results.result.publications;
                        // A null or empty list adds neither header nor rows; each section below
                        // follows the same rule.
                        if (publications != null && !publications.isEmpty()) {
                            if (sdf == null) {
                                sdf = new SimpleDateFormat
                                        ("d MMM yyyy", Locale.getDefault());
                            }

                            _items.add(new HeaderItem(ItemType.SourcesHeader, v.getContext().getString(R.string.local_store_title)));
                            for (int i = 0; i < publications.size(); i++) {
                                _items.add(new SourceItem(SearchAdapter.this, publications.get(i), ItemType.Sources, sdf));
                            }
                        }
                    } else if (Section.HotSpots.equals(section)) {
                        List<HotSpotInfo> hotSpots = results.result.hotSpots;
                        if (hotSpots != null && !hotSpots.isEmpty()) {
                            _items.add(new HeaderItem(ItemType.HotSpotsHeader, v.getContext().getString(R.string.hotspots)));
                            for (int i = 0; i < hotSpots.size(); i++) {
                                _items.add(new HotSpotItem(SearchAdapter.this, hotSpots.get(i), ItemType.HotSpots));
                            }
                        }
                    } else if (Section.History.equals(section)) {
                        List<SearchHistoryItem> historyItems = results.result.history;
                        if (historyItems != null && !historyItems.isEmpty()) {
                            _items.add(new HeaderItem(ItemType.HistoryHeader, v.getContext().getString(R.string.history)));
                            for (int i = 0; i < historyItems.size(); i++) {
                                _items.add(new HistoryItem(SearchAdapter.this, historyItems.get(i), ItemType.History));
                            }
                            // The clear-history row sits right after the history rows and needs
                            // both a connected network and at least one history entry.
                            if (NetworkUtils.isConnected()) {
                                _items.add(new ClearHistoryItem(SearchAdapter.this, ItemType.ClearSearch));
                            }
                        }
                    } else if (Section.Recommendations.equals(section)) {
                        List<SearchApi.Label> recommendationItems = results.result.recommendations;
                        if (recommendationItems != null && !recommendationItems.isEmpty()) {
                            _items.add(new HeaderItem(ItemType.RecommendationsHeader, v.getContext().getString(R.string.suggestions)));
                            for (int i = 0; i < recommendationItems.size(); i++) {
                                _items.add(new RecommendationItem(SearchAdapter.this, recommendationItems.get(i), ItemType.Recommendations));
                            }
                        }
                    }

                }
            }
            // Added after all sections, so when present it is the last row; it depends on
            // connectivity and FeedViewHolderFactory.isSdkAtLeastThree, not on the results.
            if (NetworkUtils.isConnected() && FeedViewHolderFactory.isSdkAtLeastThree())
                _items.add(new AdvancedSearchItem(SearchAdapter.this, ItemType.AdvancedSearch));

            // The refresh is skipped when no activity is found or it is finishing; anything thrown
            // by notifyDataSetChanged is logged and reported instead of propagating.
            Activity activity = Router.RouterResolver.findActivity(v.getContext());
            if (activity != null && !activity.isFinishing()) {
                try {
                    SearchAdapter.this.notifyDataSetChanged();
                } catch (Throwable ex) {
                    Logger.log(ex);
                    DraviNoApp.getExistingInstance().errorReporter.onError(ex);
                }
            }

        }

        @Override
        public q00.l_2<ResultsHolder> searchAsync(String query) {
            // Every chain is appended here and the list is passed to q00.l_2.h in add order. For a
            // non-empty query with the service enabled, four chains are added: catalog
            // publications, the recommendations reset, the history pairing, and recommendations
            // paired with local suggestions.
            List<q00.l_2> observables = new ArrayList<>();

            // An empty query starts from a fresh holder. A non-empty query keeps filling the
            // holder left by the previous call.
            if (TextUtils.isEmpty(query)) {
                results = new ResultsHolder();
            }

            if (!DraviNoApp.getExistingInstance().getServiceReachability().isEnabled()) {
                // Without A1 only the locally stored history and suggestions are shown
                SearchDatabase database = DraviNoApp.getExistingInstance().getSearchDatabase();
                // Local history and local suggestions are looked up as two separate chains, each
                // ending in a callback bound to this adapter.
                q00.r_2 queryHistory = new e10.p_2<>(new HistoryQueryTask(database, query));
                v_2 historyOnIo = queryHistory.o(n10.a_2.c);
                observables.add(new e10.r_2(historyOnIo, new androidx.fragment.app.v_2(SearchAdapter.this, 15)).p());

                SearchDatabase suggestionsDatabase = DraviNoApp.getExistingInstance().getSearchDatabase();
                v_2 querySuggestions = new e10.p_2<>(new SuggestionQueryTask(suggestionsDatabase, query))
                        .j(new ArrayList<>())
                        .o(n10.a_2.c);
                observables.add(new e10.r_2(querySuggestions, new SuggestionsCallback(SearchAdapter.this, 15)).p());
                return q00.l_2.h(observables).g((io.reactivex.functions.Function) w00.a_2.a);
            }

            // With the service reachable but an empty query, the catalog and recommendation
            // requests are skipped and only the history pairing is returned.
            if (TextUtils.isEmpty(query)) {
                return searchPublications(SearchAdapter.this, results, query);
            }

            // Requests at most five publications matching q, highest rank first. The reply passes
            // through ResponseCallback and PublicationsFallback before PublicationsCallback hands
            // it to this adapter.
            RestRequest request = new RestRequest(MultiHandler.currentService(), "catalog/publications");
            request.addQueryParam("orderBy", "rank desc");
            request.addQueryParam("q", query);
            request.addQueryParam("limit", String.valueOf(5));
            v_2 response = request.get();
            e10.r_2 checkedResponse = new e10.r_2<>(response, new ResponseCallback(19));
            e10.t_2 publications = new e10.t_2<>(checkedResponse, new PublicationsFallback(17), null);
            observables.add(new e10.r_2(publications, new PublicationsCallback(SearchAdapter.this, 22)).p());

            // A chain over an empty list is paired with RecommendationsResetCallback for this
            // adapter.
            e10.q_2 emptyRecommendations = q00.r_2.h(new ArrayList<>());
            observables.add(new e10.r_2(emptyRecommendations, new RecommendationsResetCallback(SearchAdapter.this, 23)).p());

            observables.add(searchPublications(SearchAdapter.this, results, query));

            // Pins the holder in use now, so the zipper keeps writing to it even if a later
            // empty-query call replaces the results field.
            ResultsHolder currentResults = results;
            // Remote recommendations for the query, with RecommendationsFallback attached, are
            // paired by RecommendationsZipper with the local suggestion lookup.
            e10.r_2 recommendations = SearchApi.getRecommendation(10, query);
            e10.t_2 recommendationsOrFallback = new e10.t_2<>(recommendations, new RecommendationsFallback(11), null);
            SearchDatabase database = DraviNoApp.getExistingInstance().getSearchDatabase();
            observables.add(q00.r_2.s(recommendationsOrFallback,
                    new e10.p_2<>(new SuggestionQueryTask(database, query)).j(new ArrayList<>()).o(n10.a_2.c),
                    new RecommendationsZipper(currentResults, 20))
                    .p());
            return q00.l_2.h(observables).g((io.reactivex.functions.Function) w00.a_2.a);
        }
    };

    /**
     * Pairs remote history from SearchApi.getHistory, with HistoryFallback attached, with the
     * local HistoryQueryTask lookup. HistoryZipper receives both along with the given holder.
     */
    public static q00.l_2 searchPublications(SearchAdapter adapter, final ResultsHolder results,
                                             final String query) {
        e10.r_2 search = SearchApi.getHistory(4, 5, query);
        e10.t_2 searchOrFallback = new e10.t_2<>(search, new HistoryFallback(20), null);

        SearchDatabase database = DraviNoApp.getExistingInstance().getSearchDatabase();
        HistoryQueryTask history = new HistoryQueryTask(database, query);

        return q00.r_2.s(
                searchOrFallback,
                new e10.p_2<>(history).o(n10.a_2.c),
                new HistoryZipper(results, 23)
        ).p();
    }

    /**
     * Supplies the Context for every row view and resource string, and the context used to find
     * the hosting activity before refreshing.
     */
    public final SearchView searchView;
    /**
     * Rows in display order; getCount, getItem, getItemViewType and getView all index straight
     * into it.
     */
    public final ArrayList<SearchItem> items = new ArrayList<>();

    public final s00.a_2 disposables = new s00.a_2();
    public final s00.a_2 searchDisposable = new s00.a_2();
    /**
     * Shared holder handed to the zipping callbacks; searchAsync swaps in a new one on an empty
     * query.
     */
    public ResultsHolder results = new ResultsHolder();

    public SearchAdapter(SearchView searchView) {
        this.searchView = searchView;
    }

    /**
     * Each ordinal is a view type, so the eleven constants give types 0 to 10, for example
     * Recommendations is 8. Reordering or adding constants changes these numbers.
     */
    public enum ItemType {
        SourcesHeader,
        Sources,
        SourcesNMore,
        HotSpotsHeader,
        HotSpots,
        HistoryHeader,
        History,
        RecommendationsHeader,
        Recommendations,
        AdvancedSearch,
        ClearSearch
    }

    /**
     * One row of the list. data is the model a subclass casts in bindView and is null for headers
     * and fixed rows. bindView must handle a null reuseView by creating its own view.
     */
    public abstract class SearchItem {
        public final Object data;
        public final ItemType type;

        public SearchItem(Object data, ItemType type) {
            this.data = data;
            this.type = type;
        }

        public abstract View bindView(View reuseView);
    }

    /**
     * Leaves items untouched; the visible list is refreshed only from onResult.
     */
    @Override
    public void notifyChanged() {
        disposables.d();
        searchDisposable.dispose();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(final int i) {
        // Positions double as ids, so an id stops naming the same row once onResult rebuilds the
        // list.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(final int position) {
        // The four header types report different view types, though all of them bind a
        // SearchHeaderListItem.
        return items.get(position).type.ordinal();
    }

    @Override
    public View getView(final int i, final View reuseView, final ViewGroup viewGroup) {
        return items.get(i).bindView(reuseView);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Any of these lists may be null; onResult treats null the same as empty.
     */
    public static final class SearchResults {
        public List<Publication> publications;
        public List<HotSpotInfo> hotSpots;
        public List<SearchApi.Label> recommendations;
        public List<SearchHistoryItem> history;
    }

    /**
     * Starts with an empty SearchResults, so onResult can read results.result without a null check
     * on result.
     */
    public static final class ResultsHolder extends SearchResultHolder<SearchResults> {
        public ResultsHolder() {
            this.result = new SearchResults();
        }
    }

    /**
     * Only the declaration order matters here: onResult iterates these values to order the groups.
     */
    public enum Section {
        Sources,
        HotSpots,
        History,
        Recommendations
    }

    /**
     * Serves all four header types. It has no data and no click listener, only title text.
     */
    public final class HeaderItem extends SearchItem {
        public final String title;

        public HeaderItem(ItemType type, final String title) {
            super(null, type);
            this.title = title;
        }

        @Override
        public View bindView(View reuseView) {

            SearchHeaderListItem item = (SearchHeaderListItem) reuseView;
            if (item == null) {
                item = new SearchHeaderListItem(searchView.getContext(), null);
            }

            item.getTxtTitle().setText(title);

            return item;
        }
    }
}
