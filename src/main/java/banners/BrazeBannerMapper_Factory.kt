package banners

import app.factories.BrazeBannerMapper
import injection.Provider

/** Builds the mapper that turns Braze content cards into the hub's banner items. */
class BrazeBannerMapper_Factory : Provider<BrazeBannerMapper> {
    override fun get(): BrazeBannerMapper = BrazeBannerMapper()

    object InstanceHolder {
        @JvmField
        val INSTANCE = BrazeBannerMapper_Factory()
    }
}
