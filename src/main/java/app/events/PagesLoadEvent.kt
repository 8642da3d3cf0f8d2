package app.events

/** The bookmark pages are to be reloaded. Posted on the event bus; it carries nothing else. */
class PagesLoadEvent
