/*
 * Serves as one of four unrelated callbacks. owner and listener are untyped, and each method casts
 * them to the types it needs, so an instance works only for the method matching what it was built
 * with; any other call throws ClassCastException.
 */
package app.player

import com.android.billingclient.api.PurchasesResponseListener as PurchasesListener
import app.ui3.MenuPopup
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import menu.StorageItem
import org.prebid.mobile.api.rendering.BannerView
import org.prebid.mobile.rendering.bidding.loader.BidLoader
import org.prebid.mobile.rendering.utils.helpers.VisibilityChecker

class BannerRefreshAdapter(
    val owner: Any?,
    val listener: Any?,
) : StorageItem.FilterListener, y4.j_2.a_2<Any?>, PurchasesListener, BidLoader.BidRefreshListener {

    /**
     * owner must be a MenuPopup or null, and listener a RadioFragment.
     */
    override fun onSelected(position: Int) {
        val fragment = listener as RadioFragment
        (owner as MenuPopup?)?.dismiss()
        fragment.handleRadioAction(PlayerAction.SeekAction(position))
    }

    override fun a(): Boolean {
        val banner = owner as BannerView
        // A set j is cleared and returns true once. After that the result is h.a, and only when
        // the checker accepts the banner; otherwise it is false.
        return if (banner.j) {
            banner.j = false
            true
        } else {
            val enabled = banner.h.a
            val checker = listener as VisibilityChecker
            if (checker.a(banner)) enabled else false
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        val callback = listener as q00.s_2<*>
        @Suppress("UNCHECKED_CAST")
        (callback as io.reactivex.SingleEmitter<Any?>).onSuccess(purchases ?: emptyList<Any?>())
    }

    override fun invoke(p1: Any?) {
        (p1 as d5.b_2).a(owner as d5.b_2.a_2, listener as androidx.media3.exoplayer.source.MediaLoadData)
    }
}
