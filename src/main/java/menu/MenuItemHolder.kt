/*
 * Holds a menu row's image, right-image parent, title and count views, found once. It hides the
 * count and right-image parent as MenuAdapter does for a fresh row.
 */
package menu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ch.laregione.app.R

internal class MenuItemHolder(view: View) {
    val root: View = view
    val image = view.findViewById<ImageView>(R.id.image)

    init {
        view.findViewById<ImageView>(R.id.imageRight)
    }

    val imageRightParent = view.findViewById<View>(R.id.imageRightParent)
    val title = view.findViewById<TextView>(R.id.title)
    val count = view.findViewById<TextView>(R.id.count)

    /**
     * Init blocks and property initializers run in declaration order, so count and
     * imageRightParent are already set here.
     */
    init {
        count?.visibility = View.GONE
        imageRightParent?.visibility = View.GONE
    }
}
