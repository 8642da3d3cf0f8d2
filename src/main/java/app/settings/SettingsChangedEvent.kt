package app.settings

/** Published on the event bus when a setting that changes what the catalog screens show was changed. */
class SettingsChangedEvent
