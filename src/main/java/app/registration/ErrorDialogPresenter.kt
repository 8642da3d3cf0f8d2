/*
 * Shows save errors in an AlertDialog with an OK button instead of the base Toast. A JsonException
 * whose resource key reports an e-mail already in use gets its own title and message, plus a
 * forgot-password button wired to DialogClickListener type 0.
 */
package app.registration

import androidx.appcompat.app.AlertDialog
import app.DraviNoApp
import app.views.UserInfoView
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.exception.JsonException
import com.evsanor.dravino.android.view.model.UserInfo

class ErrorDialogPresenter(service: Service?, view: UserInfoView, userInfo: UserInfo?) : BaseUserInfoPresenter(service, view, userInfo) {

    override fun showError(throwable: Throwable) {
        var title: String = DraviNoApp.getExistingInstance().appContext.getString(R.string.error_dialog_title)
        var msg: String? = throwable.message
        val builder = AlertDialog.Builder(view.context)
                .setPositiveButton(R.string.btn_ok, OkClickListener(0))
        // Other JsonException keys and all other throwables keep the generic title and use the
        // throwable's own message.
        if (throwable is JsonException) {
            when (throwable.resourceKey) {
                "Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage" -> {
                    msg = DraviNoApp.getExistingInstance().appContext.getString(R.string.error_email_exists_restore_password)
                    title = DraviNoApp.getExistingInstance().appContext.getString(R.string.error_email_in_use)
                    builder.setNegativeButton(R.string.forgot_password, DialogClickListener(this, 0))
                }
            }
        }
        builder.setTitle(title).setMessage(msg).show()
    }
}
