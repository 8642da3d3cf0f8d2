package ww

import android.content.Context
import android.content.Intent
import ch.laregione.app.R

/**
 * Opens the feedback e-mail with the gathered logs attached, letting the user pick the mail app.
 */
class LogsGatheredCallback(private val context: Context) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        val chooser = Intent.createChooser(intent, context.getString(R.string.more_send_us_feedback_logs))
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
