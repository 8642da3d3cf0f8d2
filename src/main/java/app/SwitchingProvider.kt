/*
 * Dispatches on id: 0 wraps the provided Context in a new ContextHolder, and any other id returns
 * a new HashSet containing just the provided AnalyticsEventTracker.
 */
package app

import app.analytics.AnalyticsEventTracker
import android.content.Context
import com.google.android.gms.internal.measurement.p6_2
import app.ContextHolder
import injection.Factory
import listutil.SingletonList
import injection.Provider
import java.util.HashSet

class SwitchingProvider(
    module: Any,
    provider: Factory<*>,
    id: Int
) : Factory<Any> {
    val id: Int = id
    /**
     * module and provider are cast per branch in get(), so they must be the types that id expects,
     * or ClassCastException is thrown there.
     */
    val module: Any = module
    val provider: Provider<*> = provider

    override fun get(): Any =
        when (id) {
            0 -> {
                val context = provider.get() as Context
                (module as p6_2).javaClass
                ContextHolder(context)
            }

            else -> {
                val tracker = provider.get() as AnalyticsEventTracker
                (module as AppModule).javaClass
                @Suppress("UNCHECKED_CAST")
                HashSet<AnalyticsEventTracker>(
                    SingletonList.of(
                        tracker,
                    ) as Collection<AnalyticsEventTracker>,
                )
            }
        }
}
