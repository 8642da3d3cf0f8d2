package androidx.activity

import com.evsanor.dravino.android.NewspaperView

/**
 * Posted work whose action is chosen by [h]; [i] must match the type that kind casts to.
 */
class d_2(@JvmField val i: Any?, @JvmField val h: Int) : Runnable {
    override fun run() {
        when (h) {
            // Retried while the issue layout or the page width is not ready yet.
            6 -> (i as NewspaperView).updateWebOverlay()
        }
    }
}
