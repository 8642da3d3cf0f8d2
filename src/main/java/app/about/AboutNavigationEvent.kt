/*
 * About-screen navigation effects; the fragment opens OpenUrl's url and ignores others.
 */
package app.about

import base.viewmodel.NavigationEvent

sealed interface AboutNavigationEvent : NavigationEvent {
    object NoOpEvent : AboutNavigationEvent

    data class OpenUrl(val url: String?) : AboutNavigationEvent
}
