package reader

import com.evsanor.dravino.android.NewspaperView

/**
 * Receives the reader tips not shown yet; when there are any, the reader's tip is shown once the
 * page has settled.
 */
class TooltipHistoryConsumer(@JvmField val view: NewspaperView) : io.reactivex.functions.Consumer<List<String>> {
    override fun accept(notShown: List<String>) {
        if (notShown.isNotEmpty() && !view.isFinishing) {
            view.tooltip?.schedule(4000L)
        }
    }
}
