package app.issues

import app.download.Issue

/**
 * Layout state of a list of library issues: the size of one list item (the height follows the
 * covers' aspect ratio) and the issues loaded for the list.
 */
class IssueListState {
    /** Width of one list item in pixels; 0 until known. */
    var itemWidth = 0

    /** Height of one list item in pixels; 0 until computed from a cover. */
    var itemHeight = 0

    /** The issues loaded for the list, in the order they arrived. */
    val pendingItems = ArrayList<Issue>()
}
