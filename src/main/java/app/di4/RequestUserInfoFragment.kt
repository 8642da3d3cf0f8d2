/*
 * Shows a dialog where the user fills in profile details, built in code as a RequestUserInfoView
 * over the user profile repository. The repository is fetched in onAttach, before onCreateView
 * needs it, and the view is held only between onCreateView and onDestroyView.
 */
package app.di4

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.accounts.di.AccountsComponent
import app.store.UserProfileRepository
import helpers.EventRegistry as KeyboardUtils
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.dravino.android.accounts.registration.view.RequestUserInfoView

class RequestUserInfoFragment : DialogFragment() {
    private lateinit var userProfileRepository: UserProfileRepository
    private var requestUserInfoView: RequestUserInfoView? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Picker results are passed on only while the view exists; any that arrive after
        // onDestroyView are dropped.
        requestUserInfoView?.let { it.photoPicker.handleActivityResult(requestCode, data) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        userProfileRepository = AccountsComponent.Holder.component.userProfileRepository()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = RequestUserInfoView(requireActivity(), null)
        v.id = R.id.root_view
        // Confirm and close act the same: the keyboard is hidden and the dialog dismissed.
        v.setListener(object : BaseUserInfoView.UserInfoListener {
            override fun onConfirm() {
                KeyboardUtils.hideKeyboard(view)
                dismiss()
            }

            override fun close() {
                KeyboardUtils.hideKeyboard(view)
                dismiss()
            }
        })
        v.initViews(userProfileRepository)
        requestUserInfoView = v
        return v
    }

    override fun onDestroyView() {
        requestUserInfoView = null
        super.onDestroyView()
    }
}
