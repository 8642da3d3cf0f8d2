package app.rx

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import app.core.ValueHolder
import app.dialogs.LinkDialog
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import com.evsanor.dravino.android.oem.Main
import io.reactivex.functions.Consumer

/**
 * Receives the result of a request; [kind] selects what is done with it.
 * Kind 10: the deep link a tapped link of a [LinkDialog] resolved to is opened on the main screen
 * the dialog shows over; a link that resolved to nothing opens nothing.
 */
class ResultConsumer(@JvmField val target: Any?, @JvmField val kind: Int) : Consumer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            else -> {
                val handler = target as LinkDialog.LinkClickHandler
                val item = (value as ValueHolder<DeepLinkItem?>?)?.value ?: return
                val main = mainOf(handler.`this$0`.context) ?: return
                main.openAuthorizationRoute(Intent().putExtra("openDeeplink", item))
            }
        }
    }

    private fun mainOf(context: Context?): Main? {
        var current = context
        while (current != null) {
            if (current is Main) {
                return current
            }
            current = (current as? ContextWrapper)?.baseContext
        }
        return null
    }
}
