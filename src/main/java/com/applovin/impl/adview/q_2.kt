package com.applovin.impl.adview

import android.content.Context
import android.widget.Toast

/**
 * Posted work chosen by [kind]; [target] and [extra] must match the types that kind casts to.
 */
class q_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // A download failure message, shown on the main thread.
            13 -> Toast.makeText(target as Context, extra as String?, Toast.LENGTH_LONG).show()
            // The page slider redraws the pages whose placeholder thumbnails were dropped for a new archive (TaggedListener kind 19).
            7 -> (target as com.evsanor.dravino.android.pageslider.SliderViewController).onImagesReady(extra as List<app.layout4.PageItem>)
        }
    }
}
