package features

import app.DraviNoApp
import injection.Provider

class FeatureViewModelProvider : Provider<FeatureViewModel> {
    override fun get(): FeatureViewModel =
        FeatureViewModel(DraviNoApp.getExistingInstance().appConfiguration.featureFlags)

    object InstanceHolder {
        @JvmField
        val INSTANCE = FeatureViewModelProvider()
    }
}
