package app.events

/** The user's favourite titles changed. Posted on the event bus; it carries nothing else. */
class FavoritesChangedEvent
