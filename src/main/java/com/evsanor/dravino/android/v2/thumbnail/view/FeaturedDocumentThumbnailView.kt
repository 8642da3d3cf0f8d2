/*
 * Inflates the layout named by layoutId into itself to form a thumbnail view.
 */
package com.evsanor.dravino.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import ch.laregione.app.R

open class FeaturedDocumentThumbnailView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(layoutId, this)
        if (findViewById<View>(R.id.thumbnail).layoutParams.width != WRAP_CONTENT
            && findViewById<View>(R.id.thumbnail).layoutParams.height != WRAP_CONTENT
        ) {
            // The inflated size is used as is
        }
    }

    /**
     * The base init reads layoutId before any subclass properties are set, so an override must
     * return a value that does not depend on them.
     */
    open val layoutId: Int
        get() = R.layout.thumbnail_view

    fun setThumbnailSizeExplicit(explitic: Boolean) {
    }
}
