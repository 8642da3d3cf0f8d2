package app.events

/** The bundles offered or owned changed. Posted on the event bus; it carries nothing else. */
class BundleChangedEvent
