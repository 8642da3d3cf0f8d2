package app.media

import android.view.View
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView
import io.reactivex.functions.Consumer

/**
 * Takes the views [ViewCallable] builds, on the main thread; [kind] identifies the call site.
 * Kind 16: appends one comment row to the inline thread's list.
 */
class ViewConsumer(@JvmField val target: Any, @JvmField val kind: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            16 -> {
                val threadView = target as RawCommentsThreadView
                threadView.commentsList.addView(value as View)
            }
        }
    }
}
