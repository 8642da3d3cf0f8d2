package app.catalog4

/** The retry button of the order screen's connection error dialog (kind 0). */
typealias OrderDialogListener = DialogClickListener
