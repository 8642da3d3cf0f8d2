/*
 * Sends a recovery action with the trimmed input text to the fragment's view model when Done is
 * pressed on a non-empty field.
 */
package authorization

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import app.ui4.getTrimmedText

class SubmitEmailListener(
    private val inputLayout: TextInputLayout,
    fragment: AuthorizationFragment,
) : TextView.OnEditorActionListener {

    private val fragment: AuthorizationFragment =
        fragment

    override fun onEditorAction(
        v: TextView,
        actionId: Int,
        event: KeyEvent?,
    ) = with(fragment) {
        if (actionId == EditorInfo.IME_ACTION_DONE && inputLayout.getTrimmedText().isNotEmpty()) {
            viewModel.sendAction(
                SocialNetworkEvent.RecoveryAction(userName = inputLayout.getTrimmedText()),
            )
        }
        // Returning false leaves the action unconsumed, so the TextView's default handling still
        // runs.
        false
    }
}
