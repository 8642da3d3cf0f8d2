/*
 * Builds one of three objects per get() call, chosen by kind: 0 gives TrialEligibilityDeps, 1 an
 * OnlineTokenProvider, and any other value a ServiceHolder. The FlagHolder constructor fixes kind
 * 2. Every call reads mainProvider, and kinds 0 and 1 also read the provider in secondDependency,
 * so each call constructs a new instance.
 */
package app.billing.trial

import app.FlagHolder
import app.api.OnlineTokenProvider
import app.api.TrialEligibilityLoader
import app.billing.BillingManager
import app.core.ServiceReachability
import app.downloads.ServiceHolder
import com.evsanor.dravino.android.core.ServiceManager

// Shared factory; kind selects which dependency get() builds.
class TrialServiceFactory : injection.Factory<Any> {
    val kind: Int
    /**
     * For kinds 0 and 1 this must be a q10.a_2 provider, or the cast in get() throws; the
     * FlagHolder constructor stores the module here, which get() never reads.
     */
    val secondDependency: Any
    val mainProvider: q10.a_2<*>

    constructor(mainProvider: zy.e_2<*>, secondProvider: zy.e_2<*>, kind: Int) {
        this.kind = kind
        this.mainProvider = mainProvider
        this.secondDependency = secondProvider
    }

    constructor(module: FlagHolder, serviceManagerProvider: zy.e_2<*>) {
        kind = 2
        secondDependency = module
        mainProvider = serviceManagerProvider
    }

    override fun get(): Any {
        return when (kind) {
            0 -> {
                val billingServiceFacade = mainProvider.get() as BillingManager
                val trialEligibilityService = (secondDependency as q10.a_2<*>).get() as TrialEligibilityLoader
                TrialEligibilityDeps(billingServiceFacade, trialEligibilityService)
            }
            1 -> {
                val serviceManager = mainProvider.get() as ServiceManager
                val reachability = (secondDependency as q10.a_2<*>).get() as ServiceReachability
                OnlineTokenProvider(serviceManager, reachability)
            }
            else -> {
                val serviceManager = mainProvider.get() as ServiceManager
                ServiceHolder(serviceManager)
            }
        }
    }
}
