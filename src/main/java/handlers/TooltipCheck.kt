package handlers

import com.evsanor.dravino.android.NewspaperView
import io.reactivex.Completable
import io.reactivex.CompletableSource

/**
 * Runs after the reader's view settled: when it changed, the reader's tips are looked at again
 * so a tip that fits the new view can show.
 */
class TooltipCheck(@JvmField val view: NewspaperView, @JvmField val kind: Int) : io.reactivex.functions.Function<Boolean, CompletableSource> {
    override fun apply(changed: Boolean): CompletableSource {
        return Completable.fromAction {
            if (changed && !view.isFinishing) {
                view.tooltip?.schedule(0L)
            }
        }
    }
}
