// Stands in for Compose runtime's MutableVector (served, but its backing array is internal to Compose): the entries of a list, as app.compat.util.MiscUtils searches them.
package vector

/** The first [size] entries of [content] are the vector's entries. */
class EntryVector(@JvmField val content: Array<Any?>, @JvmField val size: Int)
