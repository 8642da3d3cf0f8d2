/*
 * Toolbar for the library's edit mode: it inflates its layout once, and bindSelection wires it to
 * a MyLibraryViewModel. Each emission of the model's selectedSubject runs one callback that
 * recomputes the selection's cached size label and recolours and enables the delete, lock and
 * unlock buttons. Click listeners forward each toolbar button to the matching model call.
 * bindSelection also leaves the view GONE.
 */
package com.evsanor.dravino.android.oem.publications.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ch.laregione.app.R
import app.download.Issue
import app.files.IoUtils
import app.issues.MyLibraryViewModel

class ToolbarActionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    companion object {
        const val DEFAULT_MODE = 0
    }

    private val disposables = s00.a_2()

    init {
        LayoutInflater.from(context).inflate(R.layout.mylibrary_toolbar, this)
    }

    fun bindSelection(model: MyLibraryViewModel) {
        // Refreshes the size label and the action buttons whenever the selection changes
        val observer = y00.k_2<Set<Issue>>({ selected ->
            val size = selected.sumOf { issue ->
                issue.getCacheRoot(true)?.let { dir ->
                    val files = dir.listFiles()
                    // Only the direct entries of each cache root are summed, since listFiles does
                    // not recurse. A null cache root or a null or empty listing counts as 0 bytes,
                    // so issues with 3 MB and 2 MB of files give 5 MB.
                    if (files != null && files.isNotEmpty())
                        files.sumOf { it.length() }
                    else 0L
                } ?: 0L
            }
            // An empty selection clears the label; otherwise it shows the count, a slash and the
            // formatted total, for example "2 / " followed by IoUtils.formatSize of the 5 MB
            // above.
            findViewById<TextView>(R.id.selection_size).text =
                if (selected.isEmpty()) "" else String.format(
                    "%d / %s",
                    selected.size,
                    IoUtils.formatSize(size)
                )

            // Unlock is tinted active when at least one selected issue is started, while delete
            // and lock are dimmed only when every selected issue is started. Because all() is true
            // on an empty set, an empty selection dims and disables all three buttons.
            val foreground =
                if (selected.any { it.isStarted }) {
                    context.getColor(R.color.colorOnSecondary)
                } else {
                    context.getColor(R.color.colorControlNormal)
                }
            val background =
                if (selected.all { it.isStarted }) {
                    context.getColor(R.color.colorControlNormal)
                } else {
                    context.getColor(R.color.colorOnSecondary)
                }

            findViewById<ImageView>(R.id.delete).colorFilter =
                PorterDuffColorFilter(
                    background,
                    PorterDuff.Mode.SRC_IN
                )

            findViewById<ImageView>(R.id.lock).colorFilter =
                PorterDuffColorFilter(
                    background,
                    PorterDuff.Mode.SRC_IN
                )

            // The enabled flags follow the same rules as the colours: delete and lock need at
            // least one selected issue that is not started.
            findViewById<ImageView>(R.id.delete).isEnabled =
                !selected.all { it.isStarted }

            findViewById<ImageView>(R.id.lock).isEnabled =
                !selected.all { it.isStarted }

            findViewById<ImageView>(R.id.unlock).colorFilter =
                PorterDuffColorFilter(
                    foreground,
                    PorterDuff.Mode.SRC_IN
                )

            findViewById<ImageView>(R.id.unlock).isEnabled =
                selected.any { it.isStarted }
        }, w00.a_2.e, w00.a_2.c)
        model.selectedSubject.subscribe(observer)
        disposables.c(observer)

        visibility = GONE

        findViewById<View>(R.id.cancel_edit_mode).setOnClickListener {
            // Leaving edit mode only sets the model's view mode back to DEFAULT_MODE (0).
            model.viewMode = DEFAULT_MODE
        }

        findViewById<View>(R.id.select_all).setOnClickListener {
            model.selectAll()
        }

        findViewById<View>(R.id.unselect_all).setOnClickListener {
            model.unselectAll()
        }

        findViewById<View>(R.id.lock).setOnClickListener {
            model.lock()
        }

        findViewById<View>(R.id.unlock).setOnClickListener {
            model.unlock()
        }

        findViewById<View>(R.id.delete).setOnClickListener {
            model.deleteSelected()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.d()
    }

}
