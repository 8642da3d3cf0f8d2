package app.search;

import android.widget.Filter;

import reactive.ResultStream;

/**
 * Filter base whose results come from searchAsync.
 */
public abstract class BaseSearchFilter<T extends SearchResultHolder> extends Filter {
    public abstract void onResult(T t);

    public abstract ResultStream<SearchAdapter.ResultsHolder> searchAsync(String str);

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
    }
}
