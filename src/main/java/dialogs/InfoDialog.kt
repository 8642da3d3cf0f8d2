package dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.feed.FeedViewHolderFactory
import app.webviewer.BaseController
import ch.laregione.app.R

/**
 * The short explanation shown in the dialog router on top of the sign-in screen before the
 * registration opens (unless the configuration hides it): why an account is asked for. Its button
 * closes it and tells [listener].
 */
class InfoDialog : BaseController() {

    /** Told once the reader has read the explanation and closed it. */
    var listener: Listener? = null

    interface Listener {
        fun onInfoDialogClosed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = FeedViewHolderFactory.dpToPx(24)
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.setPadding(padding, padding, padding, padding)
        root.isClickable = true
        val message = TextView(context)
        message.setText(R.string.info_dialog_sign_in_message)
        message.textSize = 16f
        root.addView(message)
        val button = Button(context)
        button.setText(R.string.info_dialog_continue)
        button.setOnClickListener {
            finish()
            listener?.onInfoDialogClosed()
        }
        root.addView(button)
        return root
    }
}
