package app.publications.search

import base.viewmodel.NavigationEvent

/**
 * One-shot navigation the publications search view model asks its screen for.
 */
sealed interface SearchEffect : NavigationEvent {
    /** Carries the effect out on the search screen. */
    fun handle(fragment: PublicationsSearchFragment)

    /**
     * Close the search screen (the search was cleared).
     */
    object NavigateBack : SearchEffect {
        override fun handle(fragment: PublicationsSearchFragment) {
            fragment.finish()
        }
    }
}
