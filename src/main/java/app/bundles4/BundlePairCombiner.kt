/*
 * Combines a bundles Resource and a user bundle products Resource into one Resource that holds a
 * list of product and bundle pairs. BundleStore passes the bundles state as the first argument and
 * the products state as the second, through combineLatest and the shared COMBINER instance. The
 * states are checked in a fixed order: Empty, then Loading, then error, then success, and the
 * first case that matches wins. So with A Loading and B Empty, the result is Empty.
 */
package app.bundles4

import app.core.Resource
import bundles.UserBundleProduct
import app.core.getMessage
import app.core.isError
import app.core.isLoading
import app.core.isRecoverable
import app.core.isSuccess
import com.evsanor.dravino.android.core.catalog.bundles.Bundle

/**取得したバンドルプロダクトとバンドルのペアを作成するクラス.*/
class BundlePairCombiner : Function2<Resource<*>, Resource<*>, Resource<*>> {
    override fun invoke(
        respA: Resource<*>,
        respB: Resource<*>
    ): Resource<*> {
        if (respA is Resource.Empty<*> || respB is Resource.Empty<*>) {
            // どちらかがemptyなら全体もempty
            return Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>()
        }
        if (respA.isLoading() || respB.isLoading()) {
            return Resource.Loading<List<Pair<UserBundleProduct, Bundle>>>()
        }
        if (respA.isError() || respB.isError()) {
            return Resource.Failure<List<Pair<UserBundleProduct, Bundle>>>(
                respA.getMessage(respB),
                respA.isRecoverable(respB)
            )
        }
        // Pairing needs both sides to be successful. A null products list ends the work as Empty.
        if (respA.isSuccess() && respB.isSuccess()) {
            @Suppress("UNCHECKED_CAST")
            val productsData = respB.getData() as List<UserBundleProduct>?
                ?: return Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>()

            // バンドルとプロダクトのペアを含んだリストを作る
            val result = ArrayList<Pair<UserBundleProduct, Bundle>>()
            // Each product is paired with the first bundle whose bundleId, parsed as an Int,
            // equals the product's productId. Products with no match are dropped, so two products
            // with one match give a one-element list.
            for (userBundleProduct in productsData) {
                @Suppress("UNCHECKED_CAST")
                val bundlesData = respA.getData() as List<Bundle>?
                var find: Bundle? =
                    bundlesData?.find { bundle ->
                        bundle.bundleId.toInt() == userBundleProduct.bundleProduct.productId
                    }
                if (find != null) {
                    result.add(Pair(userBundleProduct, find))
                }
            }
            return Resource.Success(result)
        }
        // Any other mix of states also ends as Empty.
        return Resource.Empty<List<Pair<UserBundleProduct, Bundle>>>()
    }

    companion object {
        val COMBINER = BundlePairCombiner()
    }
}
