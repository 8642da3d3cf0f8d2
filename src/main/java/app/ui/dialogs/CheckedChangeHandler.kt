/*
 * Handles checkbox changes for two unrelated screens, with kind choosing how target is cast and
 * what happens on a change.
 */
package app.ui.dialogs

import android.widget.CompoundButton
import app.analytics.ReadingEventListener
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView

class CheckedChangeHandler(
    private val target: Any,
    private val kind: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: CompoundButton, checked: Boolean) {
        val owner = target
        // kind 0: auto-translation prompt option; otherwise: account e-mail options
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind does not match the target's real
                // type.
                val f = owner as AutoTranslateSettingsFragment
                val result = if (checked) ReadingEventListener.PermissionResult.ALLOWED
                else ReadingEventListener.PermissionResult.DENIED
                // Analytics gets the result before the repository stores it: checked maps to
                // ALLOWED and unchecked to DENIED.
                f.viewModel.analytics.onPermissionResult(result)
                f.viewModel.repository.setCanOfferAutoTranslation(checked)
            }
            else -> {
                val v = owner as CreateAccountView
                // Both e-mail options take the one checkbox's new state.
                v.userEmailPromo.isChecked = checked
                v.userEmailNewsDigest.isChecked = checked
            }
        }
    }
}
