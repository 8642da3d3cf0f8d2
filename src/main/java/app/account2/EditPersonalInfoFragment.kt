/*
 * Shows a dialog for editing personal details, built in code as an EditPersonalInfoView instead of
 * being inflated. onAttach takes its dependencies from the accounts component and marks user info
 * as not loaded, and it must run before onCreateView, which reads the repository. On confirm, the
 * view posts an account-update result to routerFragment and dismisses. On close, it only
 * dismisses.
 */
package app.account2

import app.accounts.di.AccountsComponentImpl as AccountComponentImpl
import app.accounts.di.AccountsComponent as ComponentHolder
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import app.DraviNoApp
import app.store.UserProfileRepository
import app.webviewer.BaseDialogFragment
import androidx.core.os.bundleOf
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.dravino.android.accounts.settings.view.EditPersonalInfoView
import com.evsanor.dravino.android.view.model.UserInfo
import helpers.EventRegistry

class EditPersonalInfoFragment : BaseDialogFragment() {

    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var userProfileRepository: UserProfileRepository
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The component is cast to AccountsComponentImpl, so any other implementation throws
     * ClassCastException here.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (ComponentHolder.component as AccountComponentImpl).let {
            this.userProfileRepository = it.userProfileRepositoryProvider.get()
            this.viewModelFactory = it.viewModelFactoryProvider.get()
            // Runs on every attach, so user info is always treated as needing a reload after this
            // dialog opens.
            DraviNoApp.getExistingInstance().userSettings.setUserInfoLoaded(false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The user info is null when there are no arguments or the key is missing.
        val editPersonalInfoView = EditPersonalInfoView(requireActivity(), arguments?.getParcelable<UserInfo>("user_info"))
        editPersonalInfoView.id = R.id.root_view
        editPersonalInfoView.listener = object : BaseUserInfoView.UserInfoListener {
            override fun onConfirm() {
                // Hides the keyboard before dismissing, while the fragment's view still exists.
                EventRegistry.hideKeyboard(view)
                // When routerFragment is null no result is posted, but the dialog is still
                // dismissed.
                routerFragment?.let {
                    it.setFragmentResult(
                        "account_update_key",
                        bundleOf(Pair("account_update_value", true))
                    )
                }
                dismiss()
            }

            override fun close() {
                EventRegistry.hideKeyboard(view)
                dismiss()
            }
        }
        // -1L is passed both when the key is absent and when there are no arguments at all.
        editPersonalInfoView.setService(arguments?.getLong("preferred_service", -1L) ?: -1L)
        // Called last, after the listener and service are set and once the repository has been
        // injected in onAttach.
        editPersonalInfoView.initViews(userProfileRepository)

        return editPersonalInfoView
    }
}
