/*
 * Acts as a single two-argument callback whose behaviour switchId selects, with targets cast to
 * whatever each branch needs. Case 0 forwards a non-null duration to a function. Case 1 applies a
 * collection taken from a result Bundle to a feed fragment and scrolls its pager. Any other value
 * checks a purchase against the payment view model's product and starts its verification. Every
 * branch returns Unit, so a caller cannot tell the branches apart from the result.
 */
package app.media2

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.prilelor.PaymentViewModel
import ch.laregione.app.R
import com.android.billingclient.api.Purchase
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import feed.MultipleRssHomeFragment
import hub.ui.CollectionPagerAdapter

class CallbackHandler(
    @JvmField val targets: Any,
    @JvmField val switchId: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {

        when (switchId) {
            0 -> {

                // Hands a fetched duration to the callback; a failure is ignored.
                val duration = p1 as Long?
                if (duration != null) {
                    @Suppress("UNCHECKED_CAST")
                    (this.targets as (Long) -> Any?).invoke(duration)
                }

                return Unit
            }

            1 -> {

                // Extract the selected collection.
                val collection: Collection? = (p2 as Bundle).getParcelable(
                    "SELECTED_COLLECTION"
                )

                val multipleRssHomeFragment = this.targets as MultipleRssHomeFragment

                // The selection is stored even when it is null, and even when the fragment has no
                // view or pager to update. p2 must be a Bundle, or the cast above throws.
                multipleRssHomeFragment.viewModel.selectedCollection = collection

                val view = multipleRssHomeFragment.view

                if (view != null) {
                    val viewPager = view.findViewById<ViewPager?>(R.id.pager)

                    if (viewPager != null) {
                        val collectionPagerAdapter: CollectionPagerAdapter =
                            multipleRssHomeFragment.pagerAdapter
                        // Index of the selected collection, -1 when absent, 0 without a list.
                        var accumulator = 0
                        val collections = collectionPagerAdapter.collections

                        if (collections != null) {
                            // With collection ids [4, 7, 9], a selected id of 7 gives index 1. An
                            // id that is not present gives -1, which goes to setCurrentItem
                            // unchanged.
                            accumulator = collections.indexOfFirst {
                                it.collectionId == collection?.collectionId
                            }
                        }

                        // Drive the pager.
                        viewPager.setCurrentItem(
                            accumulator,
                            true
                        )
                    }
                }

                return Unit
            }

            else -> {

                val purchase = p1 as Purchase
                val isAutoRenewing = p2 as Boolean

                // The purchase is acted on only when the value s10.t_2.g0 returns for its product
                // list equals the view model's productId. Otherwise it is ignored without logging.
                val product = s10.t_2.g0(
                    purchase.products
                )

                val paymentViewModel = this.targets as PaymentViewModel

                if (product == paymentViewModel.productId) {
                    val forest = t80.a_2.a
                    // The logged message is the IAP-tagged prefix followed by the product list, a
                    // space and the order id.
                    forest.a(
                        androidx.car.app.model.a_2.e(
                            forest,
                            "IAP",
                            "purchased products: "
                        )
                            .append(s10.t_2.l0(purchase.products, null, null, null, null, 63))
                            .append(' ')
                            .append(purchase.orderId).toString()
                    )

                    // isAutoRenewing is taken straight from p2, and the third argument is always
                    // false here.
                    paymentViewModel.verifyPurchase(
                        purchase, isAutoRenewing, false
                    )
                }

                return Unit
            }
        }
    }
}
