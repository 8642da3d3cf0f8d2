/*
 * Renders one newspaper preview as a full-width list row on top of ThumbnailView, with its layout
 * taken from layoutId. bind first calls reset, then lets the inherited helpers draw the thumbnail
 * and ribbon. It then fills the title, date, smart-layout icon and download progress control from
 * the model and wires the click listeners. checkSizeExplicit keeps the row at parent width and
 * content height.
 */
package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.articlepreview.ActionClickListener
import ch.laregione.app.R
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import app.download2.MyLibraryDocumentItem
import app.downloadstate.NewspaperPreview
import app.publications.ui.MultiActionClickListener as TextClickListener

open class PublicationListItemView(
    context: Context,
    attrs: AttributeSet?,
) : ThumbnailView(context, attrs) {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Final, so subclasses keep this sizing; the params are assigned after the superclass call,
     * replacing any the superclass set.
     */
    final override fun checkSizeExplicit() {
        super.checkSizeExplicit()
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun bind(
        model: NewspaperPreview,
    ) {
        // reset runs before any binding, so anything it changes is then overwritten with this
        // model's values.
        reset()

        bindThumbnail(model)
        bindRibbon(model)

        findViewById<TextView>(R.id.title).text = model.title.value
        // Visibility is set in both branches, so a row rebound from a library document to another
        // preview gets its date back.
        if (model.newspaper is MyLibraryDocumentItem) {
            findViewById<TextView>(R.id.date).isVisible = false
        } else {
            findViewById<TextView>(R.id.date).isVisible = true
            findViewById<TextView>(R.id.date).text = model.formatIssueDate(context)
        }

        findViewById<View>(R.id.smart_layout_icon).isVisible = model.isEnableSmart

        findViewById<DownloadProgressView>(R.id.download_progress).run {
            isVisible = true
            bind(
                model.createActionButton(),
            )
        }

        // The row listener handles taps outside the title and date, because those two views get
        // their own listener below.
        setOnClickListener(ActionClickListener(2, model, this))
        // Title and date share one listener, separate from the whole item's listener
        val clickListener = TextClickListener(0, model, this)
        findViewById<TextView>(R.id.title).setOnClickListener(clickListener)
        findViewById<TextView>(R.id.date).setOnClickListener(clickListener)
    }

    override val layoutId: Int
        get() = R.layout.publication_list_item_view
}
