/*
 * Holds the account repository and analytics tracker for the settings fragment and its listeners,
 * and keeps no state of its own.
 */
package app.ui.dialogs

import androidx.lifecycle.ViewModel
import app.analytics.CompositeAnalyticsTracker
import app.feed2.AccountManager

class AutoTranslateViewModel(
    autoTranslationRepository: AccountManager,
    analyticsService: CompositeAnalyticsTracker
) : ViewModel() {
    val repository: AccountManager = autoTranslationRepository
    val analytics: CompositeAnalyticsTracker = analyticsService
}
