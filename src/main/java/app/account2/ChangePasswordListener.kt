package app.account2

import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView

/**
 * The change-password form's listener in its dialog: once the password is changed, or when the
 * form is closed, the keyboard is hidden and the dialog closes.
 */
class ChangePasswordListener(private val fragment: ChangePasswordFragment) : ChangePasswordView.ChangePasswordListener {

    override fun onConfirm() {
        fragment.hideKeyboard()
        fragment.dismiss()
    }

    override fun close() {
        fragment.hideKeyboard()
        fragment.dismiss()
    }
}
