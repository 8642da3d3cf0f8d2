package appcore

/**
 * The module of the settings screens.
 */
class SettingsModule
