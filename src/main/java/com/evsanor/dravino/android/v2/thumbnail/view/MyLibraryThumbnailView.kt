/*
 * Shows a library item's thumbnail and reacts to that item's selection and item updates. After the
 * shared base bind, it attaches a long-click listener and creates two observers. One observes
 * `selectedUpdates` and tints the image, plus the frame background when `usingSelectionFrame` is
 * set. The other observes `itemUpdates` and redraws the ribbon. Both are kept in `disposables`,
 * and `reset()` calls `disposables.d()`.
 */
package com.evsanor.dravino.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.callbacks.LibraryLongClickListener

import ch.laregione.app.R

import l3.d_2

import app.downloadstate.LibraryItemThumbnail
import app.downloadstate.NewspaperPreview

import app.util.dpToPx
import app.util.isSdkAtLeastThree

class MyLibraryThumbnailView(context: Context, attributeSet: AttributeSet?) : ThumbnailView(context, attributeSet) {

    /**
     * Setting this pads `thumbnail_frame` on all four sides: `dpToPx(2)` when true and 0 when
     * false. The selected background set in `bind` then shows as a border around the image.
     */
    var usingSelectionFrame: Boolean = false
        set(value) {
            field = value
            findViewById<View>(R.id.thumbnail_frame).also {
                (if (value) dpToPx(2) else 0).let { pad -> it.setPadding(pad, pad, pad, pad) }
            }
        }

    private val disposables = s00.a_2()

    init {
        if (isSdkAtLeastThree()) {
            findViewById<LinearLayout>(R.id.root_view).gravity = Gravity.LEFT
        }
        // `getDimensionPixelSize` already returns pixels, so the size is applied with
        // `COMPLEX_UNIT_PX`. A scaled unit here would convert the value a second time.
        findViewById<TextView>(R.id.date).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat())
    }

    /**
     * The model must be a `LibraryItemThumbnail`, or the cast throws. `super.bind` calls
     * `reset()`, which this class overrides, so `disposables.d()` runs before the new observers
     * are created.
     */
    override fun bind(model: NewspaperPreview) {
        super.bind(model)
        val item = model as LibraryItemThumbnail
        setOnLongClickListener(LibraryLongClickListener(item))

        // Highlights the thumbnail while it is selected
        val editModeObserver = y00.k_2<Boolean>({ selected ->
            findViewById<ImageView>(R.id.thumbnail).also { thumbnail ->

                findViewById<View>(R.id.thumbnail_frame).also { frame ->
                    if (usingSelectionFrame) {
                        // In frame mode, a selected item gets the selected background and a
                        // `grey_3` MULTIPLY filter, and deselecting clears both. Without the
                        // frame, only a `dravino_main_green` filter is toggled.
                        if (selected) {
                            frame.background = context.getDrawable(R.drawable.downloaded_publication_bg_selected)
                            thumbnail.setColorFilter(context.getColor(R.color.grey_3).toDrawableColor(), PorterDuff.Mode.MULTIPLY)
                        } else {
                            frame.background = null
                            thumbnail.clearColorFilter()
                        }
                    } else {
                        if (selected) {
                            thumbnail.setColorFilter(context.getColor(R.color.dravino_main_green).toDrawableColor(), PorterDuff.Mode.MULTIPLY)
                        } else {
                            thumbnail.clearColorFilter()
                        }
                    }
                }
            }
        }, w00.a_2.e, w00.a_2.c)
        // `selectedUpdates` is subscribed with `editModeObserver`, which is then registered
        // through `androidx.work.l_2.h` together with `disposables`.
        item.selectedUpdates.j(r00.a_2.a()).c(editModeObserver)
        androidx.work.l_2.h(disposables, editModeObserver)

        val selectionObserver = y00.k_2<Any?>({
            bindRibbon(model)
        }, w00.a_2.e, w00.a_2.c)
        // Each emission from `itemUpdates` redraws the ribbon from the same model, so a change in
        // access type shows up without a full rebind.
        item.itemUpdates.j(r00.a_2.a()).c(selectionObserver)
        disposables.c(selectionObserver)
    }

    private fun Int.toDrawableColor(): Int {
        return d_2.b(this)
    }

    /**
     * The base reset runs first and clears the image, tag and download progress. Then
     * `disposables.d()` is called on the observers created in `bind`.
     */
    override fun reset() {
        super.reset()
        disposables.d()
    }
}
