package library

/**
 * Posted on the event bus when a library item is long pressed (the library enters selection).
 */
class LibraryLongClickEvent
