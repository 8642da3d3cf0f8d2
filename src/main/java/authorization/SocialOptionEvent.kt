/*
 * A closed set of navigation events: a service change with an optional provider, a string-keyed
 * provider map, and a data-free dismiss.
 */
package authorization

import base.viewmodel.NavigationEvent
import app.oauth.ServiceProvider

sealed interface SocialOptionEvent : NavigationEvent {
    data class OnServiceChanged(val provider: ServiceProvider? = null) : SocialOptionEvent
    data class SocialOptionProvided(val map: Map<String, ServiceProvider>) : SocialOptionEvent
    object Dismiss : SocialOptionEvent
}
