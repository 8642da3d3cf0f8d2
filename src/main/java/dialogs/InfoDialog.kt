package dialogs

import android.content.DialogInterface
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
 * hands the close to [listener] (which takes the dialog out of the router), or closes it itself when none is set.
 */
class InfoDialog : BaseController() {

    /** Told (as a positive button click) once the reader has read the explanation and closes it. */
    var listener: DialogInterface.OnClickListener? = null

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
            val closer = listener
            if (closer != null) closer.onClick(null, DialogInterface.BUTTON_POSITIVE) else finish()
        }
        root.addView(button)
        return root
    }
}
