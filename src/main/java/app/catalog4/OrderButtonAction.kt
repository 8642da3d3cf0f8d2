package app.catalog4

/** The order button's action is its state: one enum for both names. */
typealias OrderButtonAction = OrderButtonState
