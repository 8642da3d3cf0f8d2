package app.publications.hub;

import filterpopup.FilterUiState;

/**
 * Supplies the filter UI state as an observable stream.
 */
public interface StatusSource {
    androidx.lifecycle.MutableLiveData<FilterUiState> observeStatus();
}
