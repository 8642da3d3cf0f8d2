/*
 * Wraps a payment request view event so it can be sent as a navigation event.
 */
package app.navigation2

import app.prilelor.ViewEvent
import base.viewmodel.NavigationEvent

data class PaymentAction(val paymentActionRequest: ViewEvent) : NavigationEvent
