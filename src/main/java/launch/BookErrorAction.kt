package launch

import android.app.Activity
import android.widget.Toast
import ch.laregione.app.R
import com.evsanor.dravino.android.core.RouterFragment
import io.reactivex.functions.Consumer
import logging.Logger
import openbook.BookOpener

/**
 * A library book could not be loaded: the error is logged and the reader is told.
 */
class BookErrorAction(
    @JvmField val opener: BookOpener,
    @JvmField val activity: Activity,
    @JvmField val fragment: RouterFragment?
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.logError(error)
        if (!activity.isFinishing) {
            Toast.makeText(activity, R.string.error_contacting_server, Toast.LENGTH_LONG).show()
        }
    }
}
