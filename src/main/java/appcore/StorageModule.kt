package appcore

import modules.PreferenceModule

/**
 * The storage module: the two preference stores (settings and state) the application component
 * keeps its data in.
 */
class StorageModule(val settings: PreferenceModule, val state: PreferenceModule)
