/*
 * On failure, closes the view's progress dialog, then hands the throwable to the presenter's
 * showError, which shows a Toast or a dialog depending on the subclass.
 */
package app.registration

import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView

class ViewErrorHandler(private val receiver: BaseUserInfoPresenter) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        (receiver.view as BaseUserInfoView).dismissProgressDialog()
        receiver.showError(throwable)
    }
}
