package app.core

/** Base of the one-off UI events a view model hands to its screen (navigation, errors ...). */
abstract class Event
