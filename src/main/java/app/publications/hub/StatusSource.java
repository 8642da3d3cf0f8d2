package app.publications.hub;

import filterpopup.FilterUiState;

/**
 * Supplies the filter UI state as an observable stream.
 */
public interface StatusSource {
    androidx.lifecycle.MutableLiveData<FilterUiState> observeFilterUiState();

    /**
     * Drops the model's subscriptions and cached results when its screen goes away.
     */
    void clear();
}
