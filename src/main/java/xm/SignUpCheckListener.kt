/*
 * Handles a checkbox on one of two screens, chosen by kind. With 0 it enables the sign-up button
 * while checked; any other value dispatches a news-digest toggle with the new state.
 */
package xm

import android.widget.CompoundButton
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView
import app.account3.AccountAction
import app.account3.AccountDetailsFragment

class SignUpCheckListener(
    val target: Any, val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // target must be of the class that kind selects, or the cast throws.
        when (kind) {
            0 -> {
                val view = target as CreateAccountView
                view.signUpButton.isEnabled = isChecked
            }
            else -> {
                val view = target as AccountDetailsFragment
                view.dispatchAction(AccountAction.ToggleNewsDigestAction(isChecked))
            }
        }
    }
}
