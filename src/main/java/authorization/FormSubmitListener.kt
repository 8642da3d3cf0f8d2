/*
 * Starts sign-in from the keyboard: when the editor reports the Done action and both the trimmed
 * email and password fields are non-empty, it calls the fragment's validateAndSignIn.
 */
package authorization

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.ui4.getTrimmedText

class FormSubmitListener(fragment: AuthorizationFragment) : TextView.OnEditorActionListener {

    private val fragment: AuthorizationFragment =
        fragment

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        with(fragment) {
            val areFieldsFilled = authorizationForm.emailLayout.getTrimmedText().isNotEmpty() &&
                authorizationForm.passwordLayout.getTrimmedText().isNotEmpty()

            if (actionId == EditorInfo.IME_ACTION_DONE && areFieldsFilled) {
                validateAndSignIn()
            }
            // Returning false leaves the action unconsumed, so the TextView's default Done
            // handling still runs.
            return@onEditorAction false
        }
    }
}
