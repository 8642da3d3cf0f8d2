/*
 * Shows the fragment's keyboard for a view when it gains focus; losing focus does nothing.
 */
package authorization

import android.view.View

class KeyboardFocusListener(fragment: AuthorizationFragment) : View.OnFocusChangeListener {

    private val fragment: AuthorizationFragment =
        fragment

    override fun onFocusChange(
        v: View,
        hasFocus: Boolean,
    ) = with(fragment) {
        if (hasFocus) showKeyboard(hasFocus, v)
    }
}
