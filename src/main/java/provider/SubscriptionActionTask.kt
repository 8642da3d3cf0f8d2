/*
 * An RxJava Action that does one of two jobs, chosen by source. Source 0 removes an ArticleItem
 * through SubscriptionRepository. Any other source refreshes a Service's subscription state. Only
 * the service branch catches and logs exceptions. A failure in the removal branch reaches the
 * error handler of the Completable that wraps it.
 */
package provider

import app.DraviNoApp
import app.runnables.SubscriptionRepository
import articles.ArticleItem
import com.evsanor.dravino.android.core.Service
import io.reactivex.functions.Action
import logging.Logger

class SubscriptionActionTask(val value: Any, val source: Int): Action {
    override fun run() {
        when (source) {
            0 -> {
                val subscription = value as ArticleItem
                SubscriptionRepository.remove(subscription, false, true)
            }
            else -> {
                val service = value as Service
                DraviNoApp.getExistingInstance().analytics.setLoading2(true)

                try {
                    // refresh receives the negated isPressDisplay. For example, it gets false when
                    // the service currently has isPressDisplay set to true.
                    DraviNoApp.getExistingInstance().serviceSubscriptions.refresh(
                        service, !service.isPressDisplay
                    )

                    // The states are dropped only when no service is active after the toggle.
                    if (DraviNoApp.getExistingInstance().serviceManager.activeService == null) {
                        DraviNoApp.getExistingInstance().serviceSubscriptions.clear()
                    }
                } catch (e: Exception) {
                    Logger.errorLogger.error(e)
                }
            }
        }
    }
}
