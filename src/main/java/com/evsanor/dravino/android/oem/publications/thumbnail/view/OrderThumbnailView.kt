/*
 * Binds a newspaper preview as an order thumbnail: the cover image, download progress driven by
 * the model's action button, no control panel, and a click listener on the whole view.
 */
package com.evsanor.dravino.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView

import app.actions.ViewClickListener
import app.downloadstate.NewspaperPreview

import ch.laregione.app.R

internal class OrderThumbnailView : ThumbnailView {
    companion object {
        const val defaultOrderFlags = 0
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * super.bind is not called; each call rebinds everything from the model alone.
     */
    override fun bind(model: NewspaperPreview) {
        bindThumbnail(model)
        findViewById<DownloadProgressView>(R.id.download_progress).bind(model.createActionButton())
        findViewById<View>(R.id.control_panel).visibility = View.GONE

        setOnClickListener(ViewClickListener(0, model, this))
    }
}
