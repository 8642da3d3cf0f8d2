package appcore

/**
 * The module a component receives for its activity-bound dependencies.
 */
class ActivityRegistry
