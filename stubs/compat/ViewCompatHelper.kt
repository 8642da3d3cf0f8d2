// Stand-in for androidx.core.view.ViewCompat's table of per-view property animators (sViewPropertyAnimatorMap, private in the served androidx.core): a weak map from a view to its animator.
package compat

import android.view.View
import androidx.core.view.ViewPropertyAnimatorCompat
import java.util.WeakHashMap

object ViewCompatHelper {
    @JvmField
    val viewTags: WeakHashMap<View?, ViewPropertyAnimatorCompat?>? = WeakHashMap()
}
