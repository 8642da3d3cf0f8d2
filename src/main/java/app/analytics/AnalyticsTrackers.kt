package app.analytics

/**
 * The narrower tracker roles the composite tracker forwards to: search screen events, reader
 * navigation on the car screen, self-published titles and the books catalog.
 */
typealias SearchAnalyticsTracker = ReaderActions

typealias AndroidAutoAnalyticsTracker = SectionNavigator

typealias SelfPubAnalyticsTracker = ActivityLauncher

typealias BooksAnalyticsTracker = Refreshable
