package app.linking

import hp.ApplyRadianAccessUseCase
import injection.Factory

/** Provides the use case deep links apply a hotspot's (radian) access with; a new one each time. */
class DeepLinkSupportFactory : Factory<ApplyRadianAccessUseCase> {
    override fun get(): ApplyRadianAccessUseCase = ApplyRadianAccessUseCase()

    object InstanceHolder {
        @JvmField
        val INSTANCE = DeepLinkSupportFactory()
    }
}
