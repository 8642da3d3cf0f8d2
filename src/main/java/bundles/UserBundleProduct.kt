/*
 * A user's bundle subscription: the product id, bundle product and status are fixed at
 * construction, and a renew date and list of publications are filled in afterwards. equals and
 * hashCode cover all five fields, including the mutable ones, so changing renewDate or bundleItems
 * changes the hash. An instance used as a hash key or set member must not be changed while it is
 * stored.
 */
package bundles

import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.purchase.BundleProduct
import app.bundles4.SubscriptionStatus
import java.util.Date

class UserBundleProduct(
    val userProductId: Int,
    val bundleProduct: BundleProduct,
    val status: SubscriptionStatus
) {
    var renewDate: Date? = null
    val bundleItems = mutableListOf<Publication>()

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is UserBundleProduct)
            return false
        if (userProductId != other.userProductId)
            return false
        if (bundleProduct != other.bundleProduct)
            return false
        if (status != other.status)
            return false
        if (renewDate != other.renewDate)
            return false
        // List equality compares element by element in order, so the same publications in a
        // different order are unequal.
        if (bundleItems != other.bundleItems)
            return false
        return true
    }

    override fun hashCode(): Int {
        var result = userProductId.hashCode()
        result = 31 * result + bundleProduct.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (renewDate?.hashCode() ?: 0)
        result = 31 * result + bundleItems.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserBundleProduct(userProductId=$userProductId, bundleProduct=$bundleProduct, status=$status, renewDate=$renewDate, bundleItems=$bundleItems)"
    }
}
