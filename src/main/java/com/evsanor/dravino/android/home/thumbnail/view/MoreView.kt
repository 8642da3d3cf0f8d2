/*
 * A FrameLayout that, on construction, inflates the more_view layout with itself as the root, so
 * the layout's views become its children.
 */
package com.evsanor.dravino.android.home.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ch.laregione.app.R

class MoreView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.more_view, this)
    }
}
