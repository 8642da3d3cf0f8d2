package pageview

import app.layout4.PageItem

/**
 * The reader's strip of page views; the page picker tells its listener which page item the user
 * chose.
 */
interface PagesView {

    fun interface OnPageSelectedListener {
        fun onPageSelected(item: PageItem)
    }
}
