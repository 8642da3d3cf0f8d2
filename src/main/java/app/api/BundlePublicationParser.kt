/*
 * Adds a Publication, tagged with the service id and named from the element's attributes, to the
 * items of the user bundle in the shared holder, such as the one ProductListParser's first mode
 * fills; with no held bundle or a null item list the element is ignored.
 */
package app.api

import android.sax.StartElementListener
import bundles.UserBundleProduct
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class BundlePublicationParser(private val current: Ref.ObjectRef<UserBundleProduct?>, private val service: Service) : StartElementListener {

    override fun start(attributes: Attributes) {

        current.element?.bundleItems?.let {
            val publication = Publication()

            publication.itemId = service.id
            publication.title = attributes.getValue("publication-name")
            publication.cid = attributes.getValue("publication-cid")

            it.add(publication)
        }
    }
}
