package orderui

/** Moves the order screen's toolbar title as the app bar collapses. */
typealias AppbarOffsetListener = app.catalog4.AppBarOffsetListener
