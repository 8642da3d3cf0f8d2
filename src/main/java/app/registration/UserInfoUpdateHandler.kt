/*
 * Handles a loaded profile: stores it on the presenter, closes the progress dialog, and shows the
 * view a copy built from UserInfo(0) with the listed fields copied over. The view therefore never
 * holds the same object the presenter keeps.
 */
package app.registration

import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.dravino.android.view.model.UserInfo

class UserInfoUpdateHandler(private val receiver: BaseUserInfoPresenter) : (UserInfo) -> Unit {
    override fun invoke(userInfo: UserInfo) {
        receiver.userInfo = userInfo
        receiver.view.run {
            (this as BaseUserInfoView).dismissProgressDialog()

            // Any field not copied below keeps whatever UserInfo(0) sets.
            val newUserInfo = UserInfo(0)
            newUserInfo.email = userInfo.email
            newUserInfo.firstName = userInfo.firstName
            newUserInfo.lastName = userInfo.lastName
            newUserInfo.nickname = userInfo.nickname
            newUserInfo.photoUrl = userInfo.photoUrl
            newUserInfo.lastPasswordChangeDate = userInfo.lastPasswordChangeDate
            newUserInfo.enablePromotional = userInfo.enablePromotional
            newUserInfo.enableNewsDigest = userInfo.enableNewsDigest
            newUserInfo.enAccountNumber = userInfo.enAccountNumber

            showUserInfo(newUserInfo)
        }
    }
}
