package app.links

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.bridge.ActionDispatcher
import app.prefs.PaymentCallbacks

/**
 * Link movement that hands a tapped link to the app instead of opening it directly: to [handler]
 * (which opens it, e.g. in the browser) or, for the payment screen's sign-in link, to [callback].
 * A tap that neither takes is handled as by [LinkMovementMethod].
 */
open class LinkClickMethod : LinkMovementMethod() {

    @JvmField
    var handler: ActionDispatcher? = null

    @JvmField
    var callback: PaymentCallbacks.Listener? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val url = urlAt(widget, buffer, event)
            if (url != null) {
                if (handler?.onLinkClick(url) == true) {
                    return true
                }
                val listener = callback
                if (listener != null) {
                    listener.onPaymentSignInRequired(url)
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    /** The address of the link under the touch, or null when there is none. */
    private fun urlAt(widget: TextView, buffer: Spannable, event: MotionEvent): String? {
        val layout = widget.layout ?: return null
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.url
    }
}
