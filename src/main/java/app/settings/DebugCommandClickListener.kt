/*
 * Handles the positive button of two dialogs, chosen by kind. Kind 0 reads a typed debug command
 * from an EditText and routes it to the settings repository, the navigator or a reset action, then
 * closes the dialog. Any other kind closes the dialog and opens a URL from a comment row.
 */
package app.settings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import app.navigation.Router
import com.evsanor.dravino.android.core.RouterFragment
import app.bookmarks.collections.CommentThreadAdapter
import logging.Logger

class DebugCommandClickListener(private val kind: Int, private val input: Any, private val owner: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val commandInput = input as EditText
                val fragment = owner as SettingsFragment
                // The trimmed text must match a command exactly, or be "set" with a key and a
                // value. Unknown text does nothing, and the dialog still closes.
                val command = commandInput.getText().trim().toString()
                val helper = fragment.debugCommandHelper
                // Built on every click but invoked only for "do reset_activation".
                val resetActivation = MultiStepLambda(fragment, 0)
                val repository = helper.settingsRepository
                when (command) {
                    "debug_rate" -> repository.markDebugRated()
                    "do crash" -> throw RuntimeException()
                    "open device_management" -> { val deviceFragment: RouterFragment? = Router.RouterResolver.findCurrentRouterFragment(helper.context); helper.navigator.openAuthorizationPage(deviceFragment, null, true) }
                    "do screenlock" -> repository.toggleScreenLock()
                    "do reset_activation" -> resetActivation.invoke()
                    else -> if (command.startsWith("set ")) { val parts = Regex("\\s+").split(command, 0).toTypedArray(); if (parts[1] == "subscription_country") repository.setSubscriptionCountry(parts[2]) else repository.setPreference(parts[1], parts[2]) }
                }
                dialog.dismiss()
            }
            else -> {
                val url = owner as String
                val holder = input as CommentThreadAdapter.CommentViewHolder
                // The dialog closes before the intent is started, so it is gone even when no
                // activity can open the URL and the error is only logged.
                dialog.dismiss()
                try { val intent = Intent(Intent.ACTION_VIEW); intent.setData(Uri.parse(url)); holder.itemView.getContext().startActivity(intent) } catch (e: Exception) { Logger.logError(e) }
            }
        }
    }
}
