package app.models

import androidx.lifecycle.ViewModel
import app.ads.placeholder.ViewFactory
import app.analytics.CompositeAnalyticsTracker

/**
 * The view model of the reading flow's ad slots: the analytics the slots report to and the factory
 * that builds their ad views.
 */
class ModelViewModel(
    val analyticsTracker: CompositeAnalyticsTracker,
    val adViewFactory: ViewFactory
) : ViewModel()
