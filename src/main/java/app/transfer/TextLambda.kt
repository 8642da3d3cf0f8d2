/*
 * Two-argument function whose job depends on kind. With kind 0, it saves a selectable id only
 * while the SelectionRegistrar in state has a selection for it. With any other kind, it stores a
 * non-null loaded map into the MapLoadState in state.
 */
package app.transfer

import androidx.compose.foundation.text.selection.SelectionRegistrar
import androidx.compose.foundation.text.selection.hasSelection
import androidx.compose.runtime.saveable.SaverScope
import loading.MapLoadState
import kotlin.jvm.internal.Lambda

class TextLambda(val state: Any, val kind: Int) : Lambda<Any?>(2),
    Function2<Any?, Any?, Any?> {
    override operator fun invoke(a: Any?, b: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = a as SaverScope
                val it = (b as Number).toLong()
                return if ((state as SelectionRegistrar).hasSelection(it)) it else null
            }
            else -> {
                // A null map skips the update, so loaded and the target stay as they were.
                val stringMap = a as Map<*, *>?
                val error = b as Throwable?
                if (stringMap != null) {
                    val liveData = state as MapLoadState
                    liveData.loaded = true
                    liveData.target.update(stringMap)
                }
            }
        }
        return Unit
    }
}
