package app.tasks

import app.download.LibraryDownloader
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Single source whose [kind] selects the check it runs on [target].
 *
 * Kind 22: a part of a [LibraryDownloader] has no download URLs left, so the issue is activated
 * again (the licence service answers with fresh URLs); the single emits whether that worked, and
 * the subscriber then starts the parts still pending.
 */
class CacheCheckSource(@JvmField val target: Any?, @JvmField val kind: Int) : SingleOnSubscribe<Boolean> {
    override fun subscribe(emitter: SingleEmitter<Boolean>) {
        when (kind) {
            22 -> {
                val downloader = target as LibraryDownloader
                emitter.onSuccess(downloader.activate())
            }
        }
    }
}
