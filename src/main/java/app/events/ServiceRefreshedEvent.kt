package app.events

/** The services were refreshed. Posted on the event bus; it carries nothing else. */
class ServiceRefreshedEvent
