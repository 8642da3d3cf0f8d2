package data

/** Events of the order flow, posted on the app's event bus. */
object OrderModels {
    /** The issue chosen for an order changed outside the order screen (the screen reloads it). */
    class IssueSelectionChanged
}
