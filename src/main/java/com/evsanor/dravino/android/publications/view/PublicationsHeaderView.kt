/*
 * A section header showing a title, an optional see-all link, an optional new badge and an
 * optional standout background, all set in one configureHeader call. The layout is inflated in
 * init, and the title property reads back whatever text the title view holds.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import ch.laregione.app.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    companion object {
        const val defaultColor = 0
    }

    interface HeaderListener {
        fun onSeeAllClicked()
    }

    val title: String?
        get() = findViewById<TextView>(R.id.section_name).text?.toString()

    var listener: HeaderListener? = null

    init {
        // layoutId is a getter with no backing field, so reading it here, before its declaration,
        // still returns the layout.
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    val layoutId: Int
        get() = R.layout.publications_header

    fun configureHeader(
        title: String,
        showSeeAll: Boolean = false,
        isNew: Boolean = false,
        strongColorBackground: Boolean = false
    ) {
        // Without a strong background the color is 0, which is fully transparent.
        val bkgColor =
            if (strongColorBackground) context.getColor(R.color.colorCarouselStandoutBackground) else defaultColor
        findViewById<View>(R.id.header_container).setBackgroundColor(bkgColor)

        findViewById<TextView>(R.id.section_name).apply {
            text = title
            // Align the title with the current layout direction
            val layoutDirection = resources.configuration.layoutDirection
            gravity = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                Gravity.END
            } else {
                Gravity.START
            }
        }
        findViewById<View>(R.id.see_all).apply {
            isVisible = showSeeAll
            // The listener is read on each tap, so it can be assigned after configureHeader; each
            // call replaces the previous click handler.
            setOnClickListener {
                listener?.onSeeAllClicked()
            }
        }
        findViewById<View>(R.id.new_text_view).isVisible = isNew
     }
}
