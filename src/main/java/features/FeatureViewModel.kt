package features

import androidx.lifecycle.ViewModel
import app.config.AppConfig

/**
 * Gives screens the feature switches of the build.
 */
class FeatureViewModel(val featureFlags: AppConfig.FeatureFlags) : ViewModel()
