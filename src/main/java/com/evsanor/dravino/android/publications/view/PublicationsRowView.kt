package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import ch.laregione.app.R
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import s00.a_2

/**
 * A row of thumbnails inside linearLayout; recycleChildren keeps removed child views in
 * thumbnailViews and spaceViews for reuse.
 */
open class PublicationsRowView : FrameLayout {

    lateinit var linearLayout : LinearLayout

    var haveIssues = false
    var linkedService = false

    var index = 0
    var count = 0
    val thumbnailViews = ArrayList<View>()
    val items = ArrayList<Any>()
    val extras = ArrayList<Any>()
    val spaceViews = ArrayList<View>()
    val subscription = a_2()

    /** Width and height of a cell (a thumbnail) in pixels, set when a row is bound. */
    var itemWidth = 0
    var itemHeight = 0

    /** The thumbnails [recycleChildren] took off the row, to be used again (the [thumbnailViews] pool). */
    @Suppress("UNCHECKED_CAST")
    val recycledThumbnails: ArrayList<ThumbnailView>
        get() = thumbnailViews as ArrayList<ThumbnailView>

    /** The spaces [recycleChildren] took off the row, to be used again (the [spaceViews] pool). */
    @Suppress("UNCHECKED_CAST")
    val recycledSpaces: ArrayList<Space>
        get() = spaceViews as ArrayList<Space>

    /** Every thumbnail and space the row has made. */
    val thumbnails = ArrayList<ThumbnailView>()
    val spaces = ArrayList<Space>()

    /** What the bound thumbnails hold; released with the children ([subscription]). */
    val disposables: a_2
        get() = subscription

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)
        view?.let { v ->
            linearLayout = v.findViewById(R.id.list)
        }
    }

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) :
            super(context, attributeSet)

    /**
     * ThumbnailView children go into thumbnailViews and are reset, Space children go into
     * spaceViews, and all children are detached. The lists keep growing, so callers are expected
     * to take views from them again.
     */
    fun recycleChildren() {
        linearLayout.run {
            for (childAt in children) {
                val isThumbnailView = childAt is ThumbnailView
                if (isThumbnailView) {
                    thumbnailViews.add(childAt)
                } else if (childAt is Space) {
                    spaceViews.add(childAt)
                }

                if (isThumbnailView) {
                    (childAt as ThumbnailView).reset()
                }
            }
            removeAllViews()

            // Releases what subscription holds together with the detached children.
            subscription.d()
        }
    }
}
