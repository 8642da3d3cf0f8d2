package app.dialogs

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import app.DraviNoApp
import app.push.handlers.TokenRunnable
import com.evsanor.dravino.android.deeplinking.DeepLinkHandler

/**
 * Shows a link of the app; tapping it resolves the link to a deep link, opens it and closes the
 * dialog.
 */
class LinkDialog(context: Context, @JvmField val url: String) : Dialog(context) {

    /** Turns a link into the deep link item it stands for. */
    class LinkResolver(private val handler: DeepLinkHandler) {
        fun resolve(uri: Uri) = handler.handleUri(uri)
    }

    /** The dialog a deep link was opened from. */
    class DialogHolder(@JvmField val owner: Dialog)

    /** Taps on the link of [this$0]. */
    class LinkClickHandler(@JvmField val `this$0`: LinkDialog)

    @JvmField
    val linkResolver = LinkResolver(DraviNoApp.getExistingInstance().deepLinkHandler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(context)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.text = url
        text.setOnClickListener { TokenRunnable(4, LinkClickHandler(this), url).run() }
        setContentView(text)
    }
}
