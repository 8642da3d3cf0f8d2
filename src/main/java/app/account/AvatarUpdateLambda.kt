/*
 * On each Service emission, refreshes the fragment's sign-in and account buttons, then hands the
 * selected service, if there is one, to the avatar upload presenter.
 */
package app.account

import android.view.View
import com.evsanor.dravino.android.core.Service

class AvatarUpdateLambda(private val owner: MoreFragment,
                         private val view: View) : (Service) -> Unit {
    override fun invoke(s: Service) {
        owner.updateSignInButton(view)
        owner.updateAccountButton(view)
        val service = owner.getSelectedService()
        if (service != null) owner.avatarUploadPresenter.account = service
    }
}
