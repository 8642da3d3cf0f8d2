package app.events

/** The user's favourite titles were cleared. Posted on the event bus; it carries nothing else. */
class FavoritesRemovedEvent
