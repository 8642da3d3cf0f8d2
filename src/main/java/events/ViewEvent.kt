package events

/** A screen asked for its content to be loaded anew (the publications hub reloads its books). */
class ViewEvent
