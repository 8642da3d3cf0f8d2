package app.catalog4

/** Cancelling the order screen's progress dialog (kind 0 closes the screen). */
typealias OrderCancelListener = DialogCancelListener
