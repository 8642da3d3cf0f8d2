/*
 * Publishes loaded products as Success, but only while the store's productsState still equals the
 * Loading value the load began with.
 */
package app.bundles4

import app.core.Resource
import bundles.UserBundleProduct
import kotlin.Unit

class ProductsUpdateHandler(
    val owner: BundleStore,
    val expectedState: Resource<List<UserBundleProduct>>
) : Function1<List<UserBundleProduct>, Unit> {
    override fun invoke(products: List<UserBundleProduct>) {
        if (owner.productsState.value == expectedState) {
            owner.productsState.onNext(Resource.Success(products))
        }
    }

}
