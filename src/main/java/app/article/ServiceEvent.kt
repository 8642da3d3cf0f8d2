/*
 * Navigation event announcing that the active service changed; ArticleSelectionCollector reacts to
 * it.
 */
package app.article

import com.evsanor.dravino.android.core.Service
import base.viewmodel.NavigationEvent

sealed interface ServiceEvent : NavigationEvent {
    class OnServiceChanged(val service: Service) : ServiceEvent {
        override fun toString(): String {
            return "OnServiceChanged(service=$service)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnServiceChanged) return false
            if (service != other.service) return false
            return true
        }

        override fun hashCode(): Int {
            // The hash is the service id converted to Int, while equality compares the whole
            // service objects.
            return service.id.toInt()
        }
    }
}
