/*
 * Builds a header row for search results by inflating the search_header layout into this
 * LinearLayout and exposing its title TextView for callers to fill; the row is disabled and not
 * clickable.
 */
package com.evsanor.dravino.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ch.laregione.app.R

class SearchHeaderListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val txtTitle : TextView

    init {
        val inflater = LayoutInflater.from(context)
        val root = inflater.inflate(R.layout.search_header, this)
        txtTitle = root.findViewById<View>(R.id.title) as TextView

        isEnabled = false
        isClickable = false
    }
}
