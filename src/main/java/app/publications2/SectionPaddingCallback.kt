package app.publications2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.laregione.app.R

/**
 * Callback that applies a bottom padding to the sections list.
 */
internal class SectionPaddingCallback(
    /** Root view holding the sections list */
    val view: View,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        // The first value is read but not applied; only the bottom padding changes.
        val paddingLeft = (p1 as Number).toInt()
        val paddingBottom = (p2 as Number).toInt()
        val recycler = view.findViewById<RecyclerView>(R.id.publications_sections)
        // Start and end padding are kept so RTL layouts stay intact; the bottom value arrives in
        // dp and is converted to pixels.
        recycler.setPaddingRelative(
            recycler.getPaddingStart(),
            recycler.getPaddingTop(),
            recycler.getPaddingEnd(),
            app.feed.FeedViewHolderFactory.dpToPx(paddingBottom)
        )
    }
}
