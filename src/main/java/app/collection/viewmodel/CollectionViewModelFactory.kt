/*
 * Builds a new object on every get() call. The variant set by the constructor picks which one, and
 * the stored arguments are resolved through their own get() only at that point.
 */
package app.collection.viewmodel

import app.DalraVanModule
import app.config.AppConfig
import app.core.StringProvider
import app.devsettings.MirovikSettings
import app.hotspot.HotspotManager

/**
 * One provider class serving two products: variant 0 builds CollectionViewModel, any other variant
 * builds MirovikSettings.
 */
class CollectionViewModelFactory : zy.e_2<Any> {
    /**
     * Fixed by the constructor, 0 or 1; it chooses the branch in get().
     */
    val variant: Int
    val dependency: Any
    /**
     * The two constructors swap roles: provider holds the string provider or the hotspot
     * controller.
     */
    val provider: q10.a_2<*>

    constructor(resourcesManager: zy.e_2<*>, appConfiguration: zy.e_2<*>) {
        variant = 0
        provider = resourcesManager
        dependency = appConfiguration
    }

    constructor(module: DalraVanModule, hotspotController: zy.e_2<*>) {
        variant = 1
        dependency = module
        provider = hotspotController
    }

    /**
     * A wrongly typed argument fails here with a ClassCastException, not when the factory is
     * built.
     */
    override fun get(): Any = when (variant) {
        0 -> CollectionViewModel(
            provider.get() as StringProvider,
            (dependency as q10.a_2<*>).get() as AppConfig
        )
        else -> MirovikSettings(provider.get() as HotspotManager)
    }
}
