package app.bridge

import android.os.Message
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * The failure of a view's request, picked by [kind]:
 * 21 - a vote in a comments thread failed: the thread view drops its progress and shows the error.
 */
class ViewErrorConsumer(@JvmField val target: Any?, @JvmField val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        val view = target as BaseCommentsThreadView
        Logger.error(error)
        view.dismissProgressDialog()
        val message = Message.obtain()
        message.what = 500001
        message.obj = error as? Exception ?: Exception(error)
        view.messageHandler.sendMessage(message)
    }
}
