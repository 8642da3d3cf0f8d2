/*
 * A LinearLayoutManager that never lays out in reverse and refuses every request to scroll a
 * child's rectangle into view, including the one RecyclerView makes when a child takes focus.
 */
package com.evsanor.dravino.android.publications.fragment

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HubLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    /**
     * Returning false without scrolling keeps the list where it is, so only the user or direct
     * scroll calls move it.
     */
    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ) = false
}
