/*
 * Builds a filter button from XML attributes. A title string and an optional icon resource are
 * read from the styled attributes and placed into an inflated layout, and the root of that layout
 * is given a fixed height of 48 dp converted to pixels. Only the two-argument constructor does
 * this; the three-argument one only calls the base constructor.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.banner.FilterAdapter
import ch.laregione.app.R
import app.util.dpToPx
import styles.FilterButtonStyleable

class FilterButtonView : FrameLayout {

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        val style = context.theme.obtainStyledAttributes(
            attrs,
            FilterButtonStyleable.attrs,
            0,
            0
        )
        var value: String? = null
        var res: Int? = null
        try {
            // Index 1 holds the title text, index 0 the icon resource.
            value = if (style.hasValue(1)) style.getString(1) else null
            if (style.hasValue(0)) {
                res = style.getResourceId(0, -1)
            }
        } finally {
            // Recycled in finally, so the typed array is returned even if reading an attribute
            // throws.
            style.recycle()
        }

        val root = LayoutInflater.from(context).inflate(R.layout.filter_button, this)
        root.run {
            findViewById<TextView>(R.id.title).text = value
            // getResourceId returns the given default of -1 when there is no resource, and -1
            // equals View.NO_ID, so no icon is set in that case.
            if (res != null && res != View.NO_ID) {
                findViewById<ImageView>(R.id.image).run {
                    setImageResource(res)
                }
            }
            findViewById<View>(R.id.filter_button_root).layoutParams.apply {
                with(FilterAdapter.PADDING) {
                    height = 48.dpToPx
                }
            }
        }
    }
}
