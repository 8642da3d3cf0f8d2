/*
 * Pairs an Issue with one of three ItemEventType status kinds.
 */
package events

import app.download.Issue

class BookItemStatusEvent(val item: Issue, val type: ItemEventType) {

    enum class ItemEventType {
        IS_OPENED,
        PDF_READY,
        SAMPLE_REMOVED
    }
}
