package events

/** The user's subscriptions changed. Posted on the event bus; it carries nothing else. */
class SubscriptionEvent
