package com.evsanor.dravino.android.publications.adapter

import android.content.res.Resources

/**
 * How article cards of the search results lay out on phones.
 */
object ArticleStyle {
    /**
     * The width a phone article card lays out in: the full screen width, in pixels.
     */
    val ArticleStyleValue: Int
        get() = Resources.getSystem().displayMetrics.widthPixels
}
