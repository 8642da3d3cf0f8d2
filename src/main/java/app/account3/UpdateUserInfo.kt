/*
 * Stores a loaded UserInfo in the view model's state together with the account URL from the
 * configuration, and keeps all other state fields as they are.
 */
package app.account3

import com.evsanor.dravino.android.view.model.UserInfo
import io.reactivex.functions.Consumer

class UpdateUserInfo(val viewModel: ProfileViewModel) : Consumer<UserInfo> {
    override fun accept(userInfo: UserInfo) {
        viewModel.setState(
            viewModel.stateFlow.value.copy(
                accountUrl = viewModel.appConfiguration.profile.accountUrl,
                userInfo = userInfo
            )
        )
    }
}
