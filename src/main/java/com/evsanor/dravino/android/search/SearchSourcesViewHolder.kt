/*
 * Builds a search publication row by inflating the search_publication layout into this
 * RelativeLayout and exposing its title and description TextViews, which callers fill after
 * construction.
 */
package com.evsanor.dravino.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import ch.laregione.app.R

class SearchSourcesViewHolder(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val txtTitle : TextView
    val txtDescription : TextView

    init {
        val inflater = LayoutInflater.from(context)
        // With a non-null root, inflate attaches the layout's views to this view and returns this
        // view.
        val root = inflater.inflate(R.layout.search_publication, this)
        txtTitle = root.findViewById<View>(R.id.title) as TextView
        txtDescription = root.findViewById<View>(R.id.description) as TextView
    }
}
