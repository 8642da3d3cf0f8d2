// Stands in for Compose foundation's IntervalList.Interval (served, but an experimental API): one interval of a list, as app.compat.util.MiscUtils searches them.
package interval

/** An interval of a list that starts at [startIndex]. */
class IntervalEntry(@JvmField val startIndex: Int)
