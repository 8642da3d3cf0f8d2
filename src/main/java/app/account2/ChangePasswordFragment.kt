/*
 * Builds the change-password dialog by inflating a layout into the binding's changePasswordView
 * and configuring that view in one pass. It creates a RegistrationPresenter, looks up the form
 * views, sets visibility from the user info, and attaches focus and click listeners. The service
 * comes from the fragment arguments and otherwise from MultiHandler. hideKeyboard closes the soft
 * keyboard using the fragment view's window token.
 */
package app.account2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import app.homefeed.SettingsActionClickListener
import app.layout.MultiHandler
import app.registration.RegistrationPresenter
import app.webviewer.BaseDialogBindingFragment
import androidx.viewbinding.ViewBinding as BindingState
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.databinding.FragmentChangePasswordBinding
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.newspaperview.MultiActionClickListener
import com.evsanor.dravino.android.view.model.UserInfo
import validation.ConfirmPasswordFocusListener
import validation.EmailFocusListener
import validation.PasswordFocusListener

/**
 * Both arguments are read lazily on first use, so they reflect the arguments bundle as it is when
 * initViews runs.
 */
class ChangePasswordFragment : BaseDialogBindingFragment<FragmentChangePasswordBinding>() {

    /**
     * Null when there are no arguments or the key is absent; initViews then falls back to
     * MultiHandler.
     */
    private val preferredService: Service? by lazy { arguments?.getParcelable("preferred_service") }
    private val userInfo: UserInfo? by lazy { arguments?.getParcelable("user_info") }

    /**
     * Returns the same stateless inflater object on every call.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChangePasswordBinding get() =
        FragmentChangePasswordBindingInflater

    /**
     * The binding parameter is not used; the view is taken from requireBinding() instead.
     */
    override fun initViews(binding: FragmentChangePasswordBinding) {
        val changePasswordBinding = requireBinding()
        // The non-null assertion throws NullPointerException when no preferred service was passed
        // and MultiHandler reports no current service.
        val service = preferredService ?: MultiHandler.currentService()!!
        // Inside apply, the receiver is changePasswordView, so this, context and the assigned
        // fields all belong to that view.
        changePasswordBinding.changePasswordView.apply {
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.change_password, this)
            // userInfo may be null here; the presenter receives it as it is.
            presenter = RegistrationPresenter(this, service, userInfo)

            this.toolbar = this.findViewById(R.id.toolbar)
            // If the toolbar has no dialog_close view, headerClose is null and the close listener
            // is never attached.
            val headerClose = toolbar.findViewById<ImageView>(R.id.dialog_close)

            headerClose?.apply {
                setImageResource(R.drawable.ic_close)
                setOnClickListener(SettingsActionClickListener(changePasswordBinding.changePasswordView, 3))
            }

            // Each field takes the view whose id is on the right as written, so
            // currentPasswordLayout is the new_email view, and strengthLayout is the
            // confirm_password view.
            contentContainer = this.findViewById(R.id.form)
            currentPasswordLayout = this.findViewById(R.id.new_email)
            newPasswordLayout = this.findViewById(R.id.current_password)
            confirmPasswordLayout = this.findViewById(R.id.new_password)
            strengthLayout = this.findViewById(R.id.confirm_password)
            submitButton = this.findViewById(R.id.confirm_button)

            // When userInfo is null, both visibility rules below are skipped and the layout's own
            // defaults apply.
            userInfo?.let { userInfo ->
                if (TextUtils.isEmpty(userInfo.lastPasswordChangeDate)) {
                    // TextUtils.isEmpty is true for null as well as "", so a missing date also
                    // hides this layout.
                    newPasswordLayout.visibility = View.GONE
                }

                if (TextUtils.isEmpty(userInfo.email)) {
                    // Setting isSubmitting here is what makes the email focus listener below get
                    // attached.
                    isSubmitting = true
                    currentPasswordLayout.visibility = View.VISIBLE
                }
            }

            // The non-null assertions throw if the looked-up layout has no EditText.
            if (isSubmitting) currentPasswordLayout.editText!!.onFocusChangeListener = EmailFocusListener(this)
            confirmPasswordLayout.editText!!.onFocusChangeListener = PasswordFocusListener(this)
            strengthLayout.editText!!.onFocusChangeListener = ConfirmPasswordFocusListener(this)

            val headerTitle = this.findViewById<TextView>(R.id.dialog_title)
            // The title is set on every call from the resolved service, including the fallback
            // one.
            headerTitle.text = service.displayName

            submitButton.setOnClickListener(MultiActionClickListener(this, 1))

            // The listener holds a reference to this fragment.
            listener = ChangePasswordListener(this@ChangePasswordFragment)
        }
    }

    /**
     * Does nothing when the fragment has no view, is detached from an activity, or the system
     * service is not an InputMethodManager.
     */
    fun hideKeyboard() {
        view?.let { v ->
            activity?.let { activity ->
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }
        }
    }
}
