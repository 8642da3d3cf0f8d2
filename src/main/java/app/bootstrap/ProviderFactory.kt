/*
 * Builds a new object on each get() call from two injected providers and a third dependency,
 * choosing what to build by kind, which only the two secondary constructors set. Kind 0 reads an
 * AppConfig and a Router. Any other kind reads a Context and an AppConfig, and gets its DeviceId
 * from the dependency, which must itself be a provider.
 */
package app.bootstrap

import android.content.Context
import app.feed.FeedViewHolderFactory
import app.menu.AppFragmentRouter
import app.menu.NavBarBuilder
import app.menu.TabNavigation
import app.config.AppConfig
import app.config.DeviceId
import app.config.UserPreferences
import app.navigation.Router

/**
 * Provider that builds either the main navigation (navigation kind) or the
 * [UserPreferences] (preferences kind), selected by [kind].
 */
class ProviderFactory private constructor(
    val kind: Int,
    val first: q10.a_2<*>,
    val second: q10.a_2<*>,
    val dependency: Any?,
) : zy.e_2<Any> {

    /**
     * Passes the constant appConfig, value 1, as kind, so get() takes the UserPreferences branch.
     */
    constructor(first: zy.e_2<*>, second: zy.e_2<*>, dependency: zy.e_2<*>) :
        this(appConfig, first, second, dependency)

    constructor(module: FeedViewHolderFactory, first: zy.e_2<*>, second: zy.e_2<*>) :
        this(Tab_Factory, first, second, module)

    override fun get(): Any {
        return when (kind) {
            Tab_Factory -> {
                val config = first.get() as AppConfig
                val router = second.get() as Router
                dependency as FeedViewHolderFactory
                // The Router must be an AppFragmentRouter, or this cast throws ClassCastException.
                val fragmentRouter = router as AppFragmentRouter
                when {
                    config.kym.enabled -> TabNavigation(config, fragmentRouter)
                    else -> NavBarBuilder(config, fragmentRouter)
                }
            }
            else -> {
                val context = first.get() as Context
                val appConfig = second.get() as AppConfig
                val deviceId = (dependency as q10.a_2<*>).get() as DeviceId
                UserPreferences(context, appConfig, deviceId)
            }
        }
    }

    internal companion object {
        private const val Tab_Factory = 0
        private const val appConfig = 1
    }
}
