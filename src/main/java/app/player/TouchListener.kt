/*
 * Handles touches for one of two targets, chosen by kind. It either feeds every event to a gesture
 * detector or opens the catalog with all filters when a finger lifts on the publications fragment.
 * Both paths consume every event.
 */
package app.player

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.publications2.PublicationsFragment
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import app.navigation.RouterHost as NavigationActivity
import app.navigation.Router

class TouchListener(
    val target: Any,
    val kind: Int,
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                val detector = target as GestureDetector
                // The detector's own result is ignored, and the event is still reported as
                // consumed.
                detector.onTouchEvent(event)
                return true
            }
            else -> {
                val fragment = target as PublicationsFragment
                // Only ACTION_UP triggers navigation, so one tap opens the catalog once; the down
                // and move events are consumed without action.
                if (event.action == MotionEvent.ACTION_UP) {
                    // The fragment's activity must be a NavigationActivity, or the cast throws.
                    Router.openCatalog(
                        fragment.pageController,
                        (fragment.activity as NavigationActivity).routerFragment,
                        CatalogFilters.createAllFilter(),
                        false,
                    )
                }
                // Returning true for every action means the view's own touch and click handling
                // does not receive these events.
                return true
            }
        }
    }
}
