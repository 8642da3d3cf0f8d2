package model

/** The result a mapping callback hands back; any value (CallbackAdapter casts results to it). */
typealias MappedItem = Any
