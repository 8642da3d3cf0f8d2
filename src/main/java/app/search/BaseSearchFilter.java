package app.search;

import android.widget.Filter;

import q00.l_2;

/**
 * Filter base whose subclasses search through searchAsync and receive results in onResult.
 * performFiltering always throws and publishResults does nothing, so searching goes through
 * searchAsync.
 */
public abstract class BaseSearchFilter<T extends SearchResultHolder> extends Filter {
    public abstract void onResult(T t);

    public abstract l_2<SearchAdapter.ResultsHolder> searchAsync(String str);

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
    }
}
