package ww

import android.content.Context
import android.widget.Toast
import ch.laregione.app.R
import timber.log.Timber

/**
 * Tells the user the logs could not be gathered and records why.
 */
class LogsGatheringErrorCallback(private val context: Context) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Gathering logs failed")
        Toast.makeText(context, context.getString(R.string.logs_gathering_failed), Toast.LENGTH_LONG).show()
    }
}
