/*
 * A LinearLayout header whose content comes from an inflated layout; it holds a listener for taps
 * on the header.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ch.laregione.app.R

class FeaturedPublicationsHeaderView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    interface Listener {
        fun onHeaderTapped()
    }

    var listener: Listener? = null

    init {
        // With this view passed as the root, the inflated children are attached directly to it.
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    companion object{
        const val DEFAULT_VALUE = 0
    }
}
