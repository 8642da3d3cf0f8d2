package app.api

/**
 * A marker with no state of its own: the search's paginator, whose place is kept by the search
 * view model's own page field.
 */
class EmptyHolder
