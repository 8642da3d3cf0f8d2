package app.pages

/**
 * Told to the listeners of a pages strip once it shows an issue: [reversed] is true when the pages
 * run right to left.
 */
class LayoutDirectionChanged(@JvmField val reversed: Boolean)
