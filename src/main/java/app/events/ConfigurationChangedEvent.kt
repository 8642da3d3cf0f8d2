package app.events

/** The app configuration was reloaded. Posted on the event bus; it carries nothing else. */
class ConfigurationChangedEvent
