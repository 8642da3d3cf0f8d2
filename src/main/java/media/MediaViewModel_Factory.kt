/*
 * Provides a new MediaViewModel on each get; InstanceHolder keeps one shared factory.
 */
package media

import injection.Provider

class MediaViewModel_Factory : Provider<MediaViewModel> {
    override fun get(): MediaViewModel = MediaViewModel()

    object InstanceHolder {
        @JvmField
        val INSTANCE = MediaViewModel_Factory()
    }
}
