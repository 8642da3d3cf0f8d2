package app.homefeed3

import app.analytics.CompositeAnalyticsTracker
import app.config.AppConfig
import app.config.UserPreferences
import injection.Provider

/**
 * Builds the home feed's view model from the app configuration, the reader's settings and the
 * analytics tracker, read from their providers on each call. [kind] 0 (the only one the graph
 * passes) is the home feed's model.
 */
class HomeFeedProvider(
    val configProvider: Provider<AppConfig>,
    val settingsProvider: Provider<UserPreferences>,
    val analyticsProvider: Provider<CompositeAnalyticsTracker>,
    val kind: Int
) : Provider<HomeFeedViewModel> {

    override fun get(): HomeFeedViewModel =
        HomeFeedViewModel(configProvider.get(), settingsProvider.get(), analyticsProvider.get())
}
