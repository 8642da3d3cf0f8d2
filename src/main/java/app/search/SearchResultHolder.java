package app.search;

/**
 * Generic holder with one SearchAdapter.SearchResults in a public field; BaseSearchFilter.onResult
 * receives subclasses of it.
 */
public class SearchResultHolder<T> {
    public SearchAdapter.SearchResults result;
}
