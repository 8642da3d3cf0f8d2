package app.bundles

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.absoluteValue
import kotlin.math.min

fun RecyclerView.remainingItemCount(): Int {
    // -1 means unknown: nothing is laid out or there is no adapter.
    if (childCount <= 0) {
        return -1
    }
    val lastChildPosition = getChildAdapterPosition(getChildAt(childCount - 1))
    // With 20 items and the last visible child at position 17, this returns 3.
    return adapter?.run { itemCount - lastChildPosition } ?: -1
}

/**
 * Returns 0 while the first item sits at the top padding, the share of [threshold] it has
 * moved up by when it is above it, and 1 otherwise.
 */
fun RecyclerView.scrollProgress(threshold: Int): Float {
    val state = when {
        childCount <= 0 -> 0
        // A first child that is not item 0 means the list has scrolled past the start, so progress
        // is full.
        getChildAdapterPosition(getChildAt(0)) != 0 || layoutManager == null -> 1
        else -> layoutManager!!.getDecoratedTop(getChildAt(0)) - paddingTop
    }
    return when {
        state == 0 -> 0f
        // With threshold 100, a top 40 above the padding gives 0.4; anything past 100 is capped at
        // 1.
        state < 0 -> min(threshold.toFloat(), state.absoluteValue.toFloat()) / threshold
        else -> 1f
    }
}
