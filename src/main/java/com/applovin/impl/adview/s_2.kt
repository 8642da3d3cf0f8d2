package com.applovin.impl.adview

import android.view.View
import app.articles.preview.PhoneArticleViewHolder
import com.evsanor.dravino.android.reading.nativeflow.views.AnimatedPagePreview

/**
 * Posted work chosen by [kind]; [target] must match the type that kind casts to.
 */
class s_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The preview page could not be loaded, so the preview fades out.
            9 -> (target as AnimatedPagePreview).animateVisibility(View.GONE, 200, 1f, 0f)
            // The card image got its new height from the title layout; it is laid out again.
            17 -> (target as PhoneArticleViewHolder).image?.requestLayout()
        }
    }
}
