/*
 * Lets a RecyclerView act as a function from adapter position to its laid-out view holder, or
 * null.
 */
package app.onboarding2

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewItemLookup(val recyclerView: RecyclerView) : (Int) -> RecyclerView.ViewHolder? {

    override fun invoke(input: Int): RecyclerView.ViewHolder? {
        return recyclerView.findViewHolderForAdapterPosition(input)
    }
}
