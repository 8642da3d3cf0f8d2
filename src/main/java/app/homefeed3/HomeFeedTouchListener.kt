/*
 * Opens the default search through the app router and the fragment's main router when a touch on
 * the view ends.
 */
package app.homefeed3

import android.view.MotionEvent
import android.view.View
import app.DraviNoApp
import app.navigation.Router

class HomeFeedTouchListener(
    val fragment: HomeFeedFragment
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val router = DraviNoApp.getExistingInstance().router
            Router.openSearchDefault(router, fragment.mainRouter)
        }
        // Consumes every event, including down and move.
        return true
    }
}
