/*
 * Inflates an order title layout into this RelativeLayout, keeps its thumbnailTitle child, and
 * passes each setData title straight to that child.
 */
package com.evsanor.dravino.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ch.laregione.app.R

class OrderImageTitleLayout(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs){
    private val titleView: OrderImageTitle

    init {
        val layout = LayoutInflater.from(context).inflate(R.layout.order_title_layout, this)
        titleView = layout.findViewById(R.id.thumbnailTitle)
    }

    fun setData(title: String?) {
        titleView.setTitle(title)
    }
}
