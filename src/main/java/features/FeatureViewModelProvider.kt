/*
 * Builds a new FeatureViewModel on each get, from the running app's feature flags. One provider
 * instance is shared through InstanceHolder.INSTANCE.
 */
package features

import app.DraviNoApp
import injection.Provider

class FeatureViewModelProvider : Provider<FeatureViewModel> {
    override fun get(): FeatureViewModel =
        FeatureViewModel(DraviNoApp.getExistingInstance().appConfiguration.featureFlags)

    /** Holds the one provider (Java reads InstanceHolder.INSTANCE). */
    class InstanceHolder {
        companion object {
            @JvmField
            val INSTANCE = FeatureViewModelProvider()
        }
    }
}
