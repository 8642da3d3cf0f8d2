package styles

import ch.laregione.app.R

/**
 * The attributes a filter button declared in a layout reads: its icon (index 0, android:src) and
 * its title (index 1, android:text).
 */
object FilterButtonStyleable {
    @JvmField
    val attrs: IntArray = R.styleable.FilterButtonView
}
