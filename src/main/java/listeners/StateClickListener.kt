package listeners

import android.view.View
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView

/**
 * Click on the state icon of a download progress view: the view's model acts on its current state.
 */
class StateClickListener(@JvmField val target: DownloadProgressView, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        target.onStateClicked(v)
    }
}
