package com.applovin.impl

import android.graphics.drawable.Drawable
import com.evsanor.dravino.android.reading.nativeflow.views.PreviewAnimationListener

/**
 * Posted work chosen by [kind]; [target] and [extra] must match the types that kind casts to.
 */
class rb_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val extra: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                // The old page has slid out: the preview shows the new page's image.
                val listener = target as PreviewAnimationListener
                listener.holder.owner.previewImage1.setImageDrawable(extra as Drawable?)
            }
        }
    }
}
