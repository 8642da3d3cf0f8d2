/*
 * Background work whose branch depends on kind. Kind 0 treats arg as a MoreFragment, refreshes
 * subscriptions for its default service and returns what load() gives. Any other kind treats arg
 * as a Service, requests its bundle list and returns that list. In the bundle branch,
 * start-element listeners are attached to the response tree before execute(), so the lists and
 * holders they were given contain the parsed results once it returns. An arg of the wrong type for
 * the kind makes the cast throw.
 */
package app.account

import app.DraviNoApp
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.bundles.Bundle
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import app.layout4.BundleStartListener as GroupIdCollector
import app.api.BundleParser2 as BundleStartListener
import app.api.NewspaperBundleInfoParser as CidItemListener
import app.api.NdRequest as XmlRequest

class BundlesCallable(private val arg: Any,
                      private val kind: Int) : Callable<Any> {
    override fun call(): Any {
        return when(kind) {
            0 -> {
                with(arg as MoreFragment) {
                    val service = viewModel.serviceManager.defaultService
                    // update(service, false) runs before load(), and load() is the last
                    // expression, so its value is the result for kind 0.
                    DraviNoApp.getExistingInstance().serviceSubscriptions.update(service, false)
                    DraviNoApp.getExistingInstance().serviceSubscriptions.load()
                }
            }
            else -> {
                with(arg as Service) {
                    // Both the bundle listener and the cid item listener receive this same
                    // currentBundles holder.
                    val currentBundles = Ref.ObjectRef<Bundle?>()
                    val loaded = Ref.IntRef()
                    val bundles = arrayListOf<Bundle>()
                    val loadedBundles = mutableListOf<String>()
                    val request = XmlRequest("get-bundles", false)
                    val bundle = request.responseElement.getChild("bundles").getChild("bundle")
                    val bundleGroups = request.responseElement
                            .getChild("bundle-groups")
                            .getChild("bundle-group")
                    bundle.setStartElementListener(BundleStartListener(currentBundles, this, loaded, bundles))
                    val cidsElement = bundle.getChild("cids")
                    cidsElement?.getChild("item")?.setStartElementListener(
                            CidItemListener(currentBundles)
                    )
                    // While bundle-groups is parsed, this listener fills loadedBundles with bundle
                    // numbers.
                    bundleGroups.setStartElementListener(GroupIdCollector(loadedBundles, 1))
                    request.execute(this, null)

                    // Bundles that belong to a group are not shown on their own.
                    for (b in bundles) {
                        // For example, with bundles A and B where only B was collected under
                        // bundle-groups, A gets loaded = true and B gets loaded = false.
                        b.loaded = !loadedBundles.contains(b.bundleNumber)
                    }
                    bundles
                }
            }
        }
    }

}
