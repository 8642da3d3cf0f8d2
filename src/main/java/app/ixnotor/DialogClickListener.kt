/*
 * Handles a dialog button click, with the integer type choosing the branch. Both subscriber and
 * data are untyped and are cast inside each branch. A type passed with mismatched objects
 * therefore fails with ClassCastException only when the button is clicked.
 */
package app.ixnotor

import android.content.DialogInterface
import android.widget.EditText
import app.auth2.DeviceAuthController
import app.core.ConnectionErrorDialog
import app.core.ValueHolder
import app.functions.ResultConsumer
import logging.Logger
import articles.ArticleItem
import app.ui.article.ArticleActionCallback

// The type selects which dialog button handler runs
class DialogClickListener(type: Int, subscriber: Any, data: Any) : DialogInterface.OnClickListener {
    private val type: Int
    private val subscriber: Any
    private val data: Any

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            // Type 0 retries the article action through a ConnectionErrorDialog whose listener is
            // bound to the fragment and the article.
            0 -> {
                val fragment = subscriber as IxnotorFragment
                val item = data as ArticleItem
                val errorDialog = ConnectionErrorDialog(fragment.activity)
                errorDialog.listener = ArticleActionCallback(fragment, item)
                errorDialog.retry()
            }
            1 -> {
                val deviceAuthController1 = subscriber as DeviceAuthController
                // Type 1 uses the holder as a one-shot guard. The first click sets it to true,
                // dismisses the dialog and loads authorization, and later clicks do nothing.
                if (!((data as ValueHolder<*>).value as Boolean)) {
                    (data as ValueHolder<Boolean>).value = true
                    dialog.dismiss()
                    deviceAuthController1.loadAuthorization()
                }
            }
            else -> {
                // Any other type dismisses first and then hands the EditText's text to the
                // consumer. Cast failures and consumer exceptions inside the try are logged, not
                // rethrown.
                dialog.dismiss()
                try {
                    (subscriber as ResultConsumer).accept((data as EditText).text.toString())
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }
        }
    }

    init {
        this.type = type
        this.subscriber = subscriber
        this.data = data
    }
}
