package app.onboarding2

import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder a grid shows at an adapter position, or null when that position is not laid
 * out (off screen).
 */
class HolderCache(val grid: RecyclerView) : (Int) -> RecyclerView.ViewHolder? {
    override fun invoke(position: Int): RecyclerView.ViewHolder? = grid.findViewHolderForAdapterPosition(position)
}
