/*
 * Handles the keyboard's Enter key by hiding the keyboard and notifying the search listener.
 */
package app.ui3

import android.view.KeyEvent
import android.view.View
import com.evsanor.dravino.android.view.SearchView

class SearchKeyListener(
    val searchView: SearchView
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        return when {
            // Only the release of Enter is consumed. Its key-down and every other key return
            // false, so default handling continues.
            keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP -> {
                //Search button from keyboard have pressed
                searchView.hideKeyboard()
                searchView.listener?.onSearchCleared()
                true
            }
            else -> false
        }
    }
}
