/*
 * Runs once, just before the cell is drawn, when its width is known. If the cell still carries the
 * expected tag, it retags the cell with the hash of the interest id. For interests with an image
 * URL, it then starts a chain that builds the cover URL from the item and the cell width, and
 * delivers the result to an InterestCellCoverCallback. The resulting subscription is also added to
 * the host's subscriptions.
 */
package app.publications.ui

import android.view.ViewTreeObserver
import app.publication.CoverImageUrl
import app.publication.Interest
import app.social.ConfigLoader
import app.bundles3.CallbackAdapter
import com.evsanor.dravino.android.core.analytics.customprofiles.CallbackConsumerAdapter
import com.evsanor.dravino.android.publications.view.InterestCellCoverCallback
import com.evsanor.dravino.android.publications.view.SearchResultsInterestCell
import com.evsanor.dravino.android.publications.view.ViewListenerHolder

class InterestCellPreDrawListener(private val cell: SearchResultsInterestCell,
                                  private val cellTag: Int,
                                  private val host: ViewListenerHolder,
                                  private val item: Interest) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        // Removed first, so later draws do not start another load.
        cell.viewTreeObserver.removeOnPreDrawListener(this)
        if (cell.tag == cellTag) {
            val newTag = item.id.hashCode()
            cell.tag = newTag
            if (item.imageUrl != null) {
                val width = cell.width
                val source = ConfigLoader.instances.firstOrError()
                val setCoverImage = CoverImageUrl(item, width)
                val coverImageUrl = CallbackAdapter(5, setCoverImage)
                val visibilityTracker =
                    e10.r_2(source, coverImageUrl).i(r00.a_2.a())
                val setCover =
                    InterestCellCoverCallback(cell, newTag, host, width)
                val lambda = CallbackConsumerAdapter(13, setCover)
                val observer = y00.g_2(lambda, w00.a_2.e)
                visibilityTracker.c(observer)
                host.subscriptions.c(observer)
            }
        }
        // Returning true lets the current draw proceed.
        return true
    }
}
