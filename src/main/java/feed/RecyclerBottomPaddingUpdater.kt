/*
 * Two-argument callback that sets the bottom padding of the root's recycler view to the second
 * argument in dp, keeping the other three sides.
 */
package feed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedViewHolderFactory.Companion.dpToPx
import ch.laregione.app.R

class RecyclerBottomPaddingUpdater (
        private val root: View
) : Function2<Any?, Any?, Any> {

    override fun invoke(param1: Any?, param2: Any?): Any {
        val owner = root
        (param1 as Number).toInt()
        // The second argument must be a Number, or the cast throws ClassCastException.
        param2 as Number
        val bottomPadding = param2.toInt()
        val recyclerView = owner.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setPaddingRelative(
            recyclerView.paddingStart, recyclerView.paddingTop,
            recyclerView.paddingEnd, dpToPx(bottomPadding)
        )
        return Unit
    }
}
