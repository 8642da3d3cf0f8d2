/*
 * Each get builds a new ReaderViewModel; InstanceHolder keeps one shared factory.
 */
package reader

import injection.Provider

class ReaderViewModel_Factory : Provider<ReaderViewModel> {
    override fun get(): ReaderViewModel = ReaderViewModel()

    object InstanceHolder {
        @JvmField
        val INSTANCE = ReaderViewModel_Factory()
    }
}
