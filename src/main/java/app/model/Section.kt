package app.model

/** A section of a sectioned list, known by its id. */
class Section(@JvmField val id: String?)
