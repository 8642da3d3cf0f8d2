/*
 * Inflates the library filter panel layout into this frame, creates a MyLibraryFilterAdapter whose
 * listener is a DispatchCallback bound to this view, and attaches that adapter to the inflated
 * RecyclerView with a LinearLayoutManager. The adapter is also exposed as filterAdapter.
 * setIsPopup reaches the adapter again through the RecyclerView to toggle its sectionsHidden flag,
 * so it relies on init having installed it.
 */
package com.evsanor.dravino.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R
import unnamed.DispatchCallback

class DownloadedFilterPanelView(context: Context, attributeSet: AttributeSet?)
    : FrameLayout(context, attributeSet) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    val filterAdapter: MyLibraryFilterAdapter

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.my_library_filter_panel_view, this, true)

        filterAdapter = MyLibraryFilterAdapter(context)
                .let {
                    it.listener = DispatchCallback(this, 17)
                    it
                }

        findViewById<RecyclerView>(R.id.recycler_view)
                .let {
                    it.layoutManager = LinearLayoutManager(context)
                    it.adapter = filterAdapter
                }
    }

    fun setIsPopup(isPopup: Boolean) {

        findViewById<RecyclerView>(R.id.recycler_view).run {
            (adapter as MyLibraryFilterAdapter).sectionsHidden = isPopup

        }
    }

}
