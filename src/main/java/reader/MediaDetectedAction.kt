package reader

import com.evsanor.dravino.android.NewspaperView

/**
 * Runs when the media of the shown pages has been found: the pages are drawn again so their media
 * marks appear.
 */
class MediaDetectedAction(@JvmField val view: NewspaperView) : io.reactivex.functions.Action {
    override fun run() {
        if (!view.isFinishing) {
            view.renderView?.postInvalidate()
            view.updateMedia()
        }
    }
}
