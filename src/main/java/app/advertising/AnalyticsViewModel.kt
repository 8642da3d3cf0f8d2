/*
 * View model that keeps an analytics tracker and an advertising view factory for its lifetime.
 * When it is cleared, it refreshes the tracker and then calls d on its disposables.
 */
package app.advertising

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ads.placeholder.ViewFactory
import app.analytics.CompositeAnalyticsTracker

class AnalyticsViewModel constructor(
    val analyticsService: CompositeAnalyticsTracker,
    val advertisementFramework: ViewFactory
) : ViewModel() {

    init {
        // The live data holders are created but not kept
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
        MutableLiveData<Any?>()
    }

    val disposables = s00.a_2()

    public override fun onCleared() {
        analyticsService.refreshContent()
        disposables.d()
    }
}
