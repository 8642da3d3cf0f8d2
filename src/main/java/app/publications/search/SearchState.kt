/*
 * Search screen states: idle, loading, a result, or an error message with a flag for whether
 * retrying is possible.
 */
package app.publications.search

import app.publications.hub.SearchResultState
import base.viewmodel.UiState

internal sealed interface SearchState : UiState {

    object Idle : SearchState

    object Loading : SearchState

    data class SearchResultProvided(val result: SearchResultState) : SearchState

    data class SearchError(val error: String, val canTryAgain: Boolean) : SearchState
}
