/*
 * Maps each UserEvent to its user's status, for ServiceViewModel's subscriptionState.
 */
package app.account

import events.UserEvent

val UserFieldGetter = { event: UserEvent -> event.user.status }
