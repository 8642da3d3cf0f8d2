package app.about

import base.viewmodel.UiEvent

sealed interface AboutEvent : UiEvent {
    object DefaultEvent : AboutEvent

    /**
     * The URL may be null, and a null or empty URL is never opened.
     */
    data class OnUrlItemClicked(val url: String?) : AboutEvent
}
