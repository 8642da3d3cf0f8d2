package app.layout4

import app.publications2.ActionLambda
import android.sax.Element

data class Link(
  val type: String,
  val _target: String,
  val rects: ArrayList<PageRect>
) {

    val url: String by lazy {
        if (!_target.startsWith("http") && !_target.startsWith("mailto:") && !_target.startsWith("tel:")) "http://" + _target
        else _target
    }

    val displayName: String by lazy(ActionLambda(this, 1) as () -> String)

    class LinkElement(val element: Element) {
        val rects = ArrayList<Link>()
    }
}
