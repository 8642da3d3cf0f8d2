package com.evsanor.dravino.android.core.analytics.customprofiles

import app.dq.ErrorResult
import app.dq.Response
import app.dq.SuccessResult
import app.store.IssueFetcher
import com.evsanor.dravino.android.iap.IapProduct
import issueaccess.IssueAccessStatus

/**
 * A Kotlin function over [target] chosen by [kind]. The tree builds kind 2 only (DispatchCallback.subscribe):
 * the issue fetcher's mapping of a "get-issues" reply into the issue's access status.
 */
class KindedLambda(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        target as IssueFetcher
        val response = value as Response
        // A reply that is not a SuccessResult fails the mapping with its error, as IssueFetcher.fetchIssues does.
        val successResult = response.response as? SuccessResult
            ?: throw (response.response as ErrorResult).exception
        val products = successResult.xml.getChild("products").children.map { product ->
            IapProduct(
                product.getAttribute("product-name"),
                product.getAttribute("sku"),
                product.getAttribute("back-issues"),
                product.getAttribute("internal-bundle-id"),
                "1" == product.getAttribute("is-subscription"),
                "1" == product.getAttribute("non-consumable"),
                "1" == product.getAttribute("is-renewable")
            )
        }
        val metadata = successResult.xml.getChild("issue").attributes
        // Result 3: the issue must be bought. The reply names no service, so the account's free-issue
        // balance (SubscriptionStatus of a service) can't be looked up here: none is counted.
        val needPayment = metadata["result"] == "3"
        return IssueAccessStatus(
            !needPayment,
            needPayment,
            products.toMutableList(),
            0,
            false,
            metadata["price-formatted"] ?: ""
        )
    }
}
