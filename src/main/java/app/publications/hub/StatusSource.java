package app.publications.hub;

import filterpopup.FilterUiState;

/**
 * Supplies the filter UI state as an observable stream.
 */
public interface StatusSource {
    androidx.lifecycle.z_2<FilterUiState> observeStatus();
}
