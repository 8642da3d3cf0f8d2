package handlers

import com.evsanor.dravino.android.NewspaperView
import timber.log.Timber

/**
 * Logs a failed load of the reader's tip history under the reader's tag; the tips are then simply
 * not shown.
 */
class HistoryErrorHandler(@JvmField val view: NewspaperView, @JvmField val kind: Int) : io.reactivex.functions.Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.tag(view.tag).e(error)
    }
}
