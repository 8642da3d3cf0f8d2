package appcore

/**
 * The settings screens' feature switches; [debugFeatures] shows the developer entries.
 */
class FeatureFlags(val debugFeatures: Boolean)
