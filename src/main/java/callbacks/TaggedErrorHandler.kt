package callbacks

import android.os.Message
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Error of a comment thread request ([kind] 13: a vote on a post, 16: the sharing access check): the progress is closed and the
 * error shown by the thread's error dialog.
 */
class TaggedErrorHandler(private val view: BaseCommentsThreadView, private val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.log(error)
        view.dismissProgressDialog()
        val exception = error as? Exception ?: Exception(error)
        Message.obtain(view.messageHandler, 500001, exception).sendToTarget()
    }
}
