package com.evsanor.dravino.android.ui

import androidx.recyclerview.widget.RecyclerView

/**
 * A list of publication thumbnails whose title logos load over each cover. When [alignLogo] is set,
 * a loaded logo is moved down to line up with the cell's background; [centerLogo] centres it there.
 */
abstract class ThumbnailAdapter(
    val alignLogo: Boolean,
    val centerLogo: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
