/*
 * Records a starting link element's type and target attributes into shared holders that
 * LinkEndListener reads; a missing attribute leaves null there.
 */
package app.layout4

import android.sax.StartElementListener
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class LinkStartListener(
    private val currentType: Ref.ObjectRef<String>,
    private val currentTarget: Ref.ObjectRef<String>
) : StartElementListener {
    override fun start(attributes: Attributes) {
        currentType.element = attributes.getValue("type")
        currentTarget.element = attributes.getValue("target")
    }
}
