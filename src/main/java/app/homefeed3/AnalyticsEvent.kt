/*
 * Home-feed UI events: Empty, or a request to track a promo card, a dialog action and a home tab,
 * where two requests are equal only when all three values match.
 */
package app.homefeed3

import app.analytics.ReadingEventListener
import base.viewmodel.UiEvent

sealed interface AnalyticsEvent : UiEvent {
    object Empty : AnalyticsEvent

    class OnTrackAnalyticsEvent(
        val card: ReadingEventListener.PromoType,
        val action: ReadingEventListener.DialogAction,
        val context: ReadingEventListener.HomeTab,
    ) : AnalyticsEvent {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnTrackAnalyticsEvent) return false

            if (card != other.card) return false
            if (action != other.action) return false
            return context == other.context
        }

        /**
         * Equals 961 × card hash + 31 × action hash + context hash, in Int arithmetic that wraps
         * on overflow.
         */
        override fun hashCode(): Int {
            var result = card.hashCode()
            result = 31 * result + action.hashCode()
            result = 31 * result + context.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnTrackAnalyticsEvent(card=$card, action=$action, context=$context)"
        }
    }
}
