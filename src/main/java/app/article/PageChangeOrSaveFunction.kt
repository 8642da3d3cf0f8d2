/*
 * Two callbacks share one class, and `kind` picks which one runs. Kind 0 sets the pager's bottom
 * margin to the given inset.
 */
package app.article

import app.binding.LayoutBinding
import app.ui4.setMargins
import androidx.compose.runtime.saveable.SaverScope as ItemSaver

class PageChangeOrSaveFunction(val target: Any, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val position = (p1 as Number).toInt()
            val bottomInset = (p2 as Number).toInt()
            val pager = (target as LayoutBinding).content.viewPager
            pager.setMargins(bottom = bottomInset)
            Unit
        }
        else -> {
            // The other kind builds a list from `target` and checks that every non-null item can
            // be saved in the scope, throwing on the first one that can't. It returns a copy of
            // the list, or null when the list is empty.
            val scope = p1 as ItemSaver
            val items = (target as (ItemSaver, Any?) -> List<*>)(scope, p2)
            for (index in 0 until items.size) {
                val item = items[index]
                if (item != null && !scope.canBeSaved(item)) {
                    throw IllegalArgumentException("item can't be saved")
                }
            }
            if (items.isNotEmpty()) ArrayList(items) else null
        }

    }
}
