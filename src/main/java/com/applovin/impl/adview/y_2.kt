package com.applovin.impl.adview

import android.view.View
import requests.ShareRequest
import app.article.popup.SmartPopupWindow
import java.lang.ref.Reference

/**
 * Posted work chosen by [kind]; [target] and [extra] must match the types that kind casts to.
 */
class y_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // A page overlay tick: the page view is drawn again while it still exists.
            3 -> ((extra as Reference<*>).get() as View?)?.invalidate()
            // A share that had to wait for the library is tried again.
            5 -> (target as SmartPopupWindow).shareArticle(extra as ShareRequest)
        }
    }
}
