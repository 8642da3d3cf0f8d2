/*
 * Runs one of two blocking loads for a service, chosen by mode. Mode 0 returns the loaded service
 * catalog. Other modes send a get-active-user-bundles request with two parsers attached: one on
 * each user-bundle element, given the result list, and one on each item under bundle-items, given
 * the service.
 */
package app.catalog3

import app.api.BundlePublicationParser
import app.api.NdRequest
import app.api.ProductListParser
import app.catalog2.CatalogCache
import com.evsanor.dravino.android.core.Service
import kotlin.jvm.internal.Ref
import java.util.ArrayList
import java.util.concurrent.Callable

class UserBundlesTask(private val mode: Int, private val service: Service) : Callable<Any?> {

    // Mode 0 loads the service catalog; any other mode fetches the active user bundles
    override fun call(): Any? {
        when (mode) {
            // getOrCreateCatalog is called with false, and its load() result is returned as is,
            // typed Any?.
            0 -> return CatalogCache.getOrCreateCatalog(service, false).load()
            else -> {
                val result = ArrayList<Any?>()
                val request = NdRequest("get-active-user-bundles", false)
                // This Ref starts empty and is passed to both parsers, so they share one
                // UserBundleProduct slot.
                val publications = Ref.ObjectRef<bundles.UserBundleProduct?>()
                val bundle = request.responseElement.getChild("user-bundles")
                    .getChild("user-bundle")
                bundle.setStartElementListener(ProductListParser(result, publications))
                bundle.getChild("bundle-items")
                    .getChild("item")
                    .setStartElementListener(BundlePublicationParser(publications, service))

                // Both parsers are attached before execute. The result list is passed only to
                // ProductListParser, so it stays empty unless that listener adds to it.
                request.execute(service, null)

                return result
            }
        }
    }
}
