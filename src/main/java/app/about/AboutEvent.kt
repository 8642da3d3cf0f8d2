package app.about

import base.viewmodel.UiEvent

sealed interface AboutEvent : UiEvent {
    object DefaultEvent : AboutEvent

    /**
     * The URL may be null, and a null or empty URL is never opened.
     */
    data class OnUrlItemClicked(val url: String?) : AboutEvent

    /**
     * The about screen's bottom links (privacy, terms, cookies: AppConfig.bottomMenu.links) were
     * clicked as one item; the first one the build names opens.
     */
    data class LinksClicked(val links: List<String>) : AboutEvent
}
