package app.callbacks

import android.graphics.Bitmap
import app.core.ValueHolder
import app.playlist.BaseThumbnailPresenter
import io.reactivex.functions.Consumer

/**
 * Hands a loaded value on to its owner, picked by [kind]. Kind 22: the thumbnail of the article
 * now playing was loaded ([target] is the radio playlist); it goes to the playlist's bitmap
 * stream, which the radio screen shows. An empty holder (no image) is passed on as nothing.
 */
class DispatchConsumer(@JvmField val target: Any?, @JvmField val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            22 -> {
                val bitmap = (value as ValueHolder<*>).value as Bitmap? ?: return
                (target as BaseThumbnailPresenter).bitmapSubject.emit(bitmap)
            }
        }
    }
}
