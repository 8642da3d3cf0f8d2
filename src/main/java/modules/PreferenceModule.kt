package modules

/**
 * The module of the shared-preferences stores the application component reads settings from.
 */
class PreferenceModule
