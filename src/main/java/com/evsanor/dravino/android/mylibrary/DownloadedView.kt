/*
 * Inflates the expanded downloads layout and sets up its RecyclerView as a grid, taking the column
 * count from an integer resource and adding a bottom spacing decoration sized by keyline_1. The
 * layout must contain the placeholder view, but the RecyclerView is optional, and every use of it
 * goes through a null-safe call. setMode swaps the layout manager between a grid with the same
 * column count and a linear list.
 */
package com.evsanor.dravino.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import app.decoration2.BottomSpacingDecoration as KeylineDecoration
import app.banner.ViewMode

open class DownloadedView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    val recyclerView: RecyclerView?
    val placeholder: View
    val columnCount: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this, true)
        val typedValue = TypedValue()
        // With resolveRefs set to true, the integer resource is resolved and its value lands in
        // data, so a resource value of 3 gives a three-column grid.
        resources.getValue(R.integer.download_expanded_view_cols, typedValue, true)
        columnCount = typedValue.data
        val layoutManager = GridLayoutManager(context, columnCount)
        placeholder = findViewById(R.id.downloads_placeholder)
        recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)?.also {
            with(it) {
                this.layoutManager = layoutManager
                val keylineDecoration = KeylineDecoration(resources.getDimension(R.dimen.keyline_1).toInt())
                this.addItemDecoration(keylineDecoration)
            }
        }
        findViewById<ProgressBar>(R.id.progress_bar)
    }

    private fun setMode(viewMode: ViewMode) {
        recyclerView?.let {
            if (viewMode == ViewMode.Grid) {
                it.layoutManager = GridLayoutManager(it.context, columnCount)
            } else if (viewMode == ViewMode.List) {
                it.layoutManager = LinearLayoutManager(it.context)
            }
        } ?: Unit
    }
}
