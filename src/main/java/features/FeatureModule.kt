package features

/**
 * The module of the feature switches of the build.
 */
class FeatureModule
