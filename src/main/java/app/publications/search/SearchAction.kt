/*
 * Search view model events: a changed query text, or a clear.
 */
package app.publications.search

import base.viewmodel.UiEvent

internal sealed interface SearchAction : UiEvent {
    data class SearchCharacter(val query: String): SearchAction
    object ClearSearch: SearchAction
}
