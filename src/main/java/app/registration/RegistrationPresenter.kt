/*
 * Submits a password change, preceded by an e-mail update when an e-mail is given. The result is
 * observed on the main thread behind a progress UI, and success goes to PresenterAction while
 * errors become a Toast.
 */
package app.registration

import android.widget.Toast
import app.DraviNoApp
import app.api.AccountApi
import app.cache.core.SearchEvent
import app.homefeed.PigeonCallbackC
import app.completable.ChainedSource
import app.uithread.MainThreadScheduler
import app.observers.CompletionObserver
import progress.ProgressTransformer
import app.rx.AsyncOperation
import app.views.RegistrationView
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.exception.JsonException
import com.evsanor.dravino.android.view.model.UserInfo

class RegistrationPresenter(val view: RegistrationView, val service: Service,
                            val userInfo: UserInfo?) : SearchEvent() {

    var loading = false

    /** The change-password form's submit (current password, new password, the e-mail it asks for when the account has none). */
    fun changePassword(currentPassword: String?, newPassword: String?, email: String?) = fetchAccount(currentPassword, newPassword, email)

    /**
     * With a non-empty e-mail, the e-mail update and the password change are combined in a
     * ChainedSource, the e-mail update passed first. Without one, only the password is changed,
     * whatever userInfo holds.
     */
    fun fetchAccount(oldPassword: String?, newPassword: String?, email: String?) {
        val changePassword: AsyncOperation

        if (!email.isNullOrEmpty()) {
            val updateEmail: AsyncOperation

            val userInfo = UserInfo()
            userInfo.email = email
            updateEmail = AccountApi.updateEmail(service, userInfo)
            val passwordUpdate = AccountApi.changePassword(service, oldPassword, newPassword)
            changePassword = ChainedSource(updateEmail, passwordUpdate)
        } else {
            changePassword = userInfo?.run {
                when {
                    lastPasswordChangeDate.isNullOrEmpty() -> {
                        AccountApi.changePassword(service, oldPassword, newPassword)
                    }
                    else -> {
                        AccountApi.changePassword(service, oldPassword, newPassword)
                    }
                }
            }
                    ?: run {
                AccountApi.changePassword(service, oldPassword, newPassword)
            }
        }

        // Observing on the main thread lets the progress UI and the callbacks touch views.
        val observed = changePassword.observeOn(MainThreadScheduler.get())
        val withProgress = ProgressTransformer<Any>(view.context).transform(observed)
        val observer = CompletionObserver(PresenterAction(this, 0),
                PigeonCallbackC<Throwable>(4, NetworkErrorHandler(this)))
        withProgress.subscribe(observer)
        // Kept in disposables, so the request can be disposed together with the presenter's other
        // subscriptions.
        disposables.add(observer)
    }

    /**
     * Shows a generic network-error text, except for a JsonException, whose message is shown
     * instead, or an empty string when it has none.
     */
    class NetworkErrorHandler(private val receiver: RegistrationPresenter) : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            var msg: String? = DraviNoApp.getExistingInstance().appContext.getString(R.string.error_network_error)
            if (throwable is JsonException) {
                msg = throwable.message ?: ""
            }
            Toast.makeText(receiver.view.context, msg, Toast.LENGTH_LONG).show()
        }
    }
}
