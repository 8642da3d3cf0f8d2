package app.publications.search

import base.viewmodel.NavigationEvent

/**
 * One-shot navigation the publications search view model asks its screen for.
 */
sealed interface SearchEffect : NavigationEvent {
    /**
     * Close the search screen (the search was cleared).
     */
    object NavigateBack : SearchEffect
}
