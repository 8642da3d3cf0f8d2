/*
 * Refreshes the search view's icons whenever the watched view gains or loses focus.
 */
package app.ui3

import android.view.View
import com.evsanor.dravino.android.view.SearchView

class SearchFocusListener(
    val searchView: SearchView
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        searchView.updateIcons()
    }

}
