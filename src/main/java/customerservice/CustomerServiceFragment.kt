/*
 * Shows a customer-service screen with the feedback phone number and email address taken from the
 * app's settings. initViews hides each row whose configured value is null or empty. It also wires
 * the toolbar's back navigation and makes the rows open an email chooser or the dialer. A true
 * hideToolbar argument hides the toolbar, and a missing argument or missing arguments keep it
 * visible.
 */
package customerservice

import android.content.Intent
import android.net.Uri
import android.view.View
import app.DraviNoApp
import app.webviewer.BaseBindingFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.databinding.PrCustomerServiceBinding

class CustomerServiceFragment : BaseBindingFragment<PrCustomerServiceBinding>() {

    override fun getTitle(): String {
        return getString(R.string.customer_service)
    }

    override val bindingInflater
        get() = PrCustomerServiceBinding::inflate

    /**
     * Resolved when the fragment is constructed, not when its views are set up.
     */
    private val config = DraviNoApp.getExistingInstance().appConfiguration.settingsOption

    override fun initViews(binding: PrCustomerServiceBinding) {


        with(binding) {

            // Toolbar
            this@CustomerServiceFragment.binding.toolbar.visibility =
                if (!(arguments?.getBoolean("hideToolbar", false) ?: false)) View.VISIBLE else View.GONE

            // Back navigation is delegated to the host activity; when the fragment is detached,
            // the click does nothing.
            toolbar.setNavigationOnClickListener {
                activity?.onBackPressed()
            }

            val phoneNumber = config.prefFeedbackPhoneNumber
            if (!phoneNumber.isNullOrEmpty()) {
                customerServicePhone.text = phoneNumber
            } else customerServicePhone.visibility = View.GONE

            val email = config.prefFeedbackEmail
            // A null or empty address hides the row, so its send listener cannot be reached.
            if (!email.isNullOrEmpty()) {
                customerServiceEmail.text = email
            } else customerServiceEmail.visibility = View.GONE

            customerServiceEmail.setOnClickListener {
                // The subject falls back to the screen title when the configured subject is null
                // or empty.
                var emailTitle = getString(R.string.customer_service)
                config.prefFeedbackSubject?.let {
                    if (it.isNotEmpty()) {
                        emailTitle = it
                    }
                }
                // The configured address becomes the only recipient. The chooser below is given an
                // empty title.
                val intent = Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_EMAIL, arrayOf(config.prefFeedbackEmail))
                    putExtra(Intent.EXTRA_SUBJECT, emailTitle)
                    type = "text/plain"
                }
                startActivity(Intent.createChooser(intent, ""))
            }

            // The phone row shows only when both the configured number and the string resource
            // are non-empty.
            customerServicePhone.visibility =
                if (!phoneNumber.isNullOrEmpty() && !getString(R.string.pref_feedback_phone_number).isNullOrEmpty()) View.VISIBLE else View.GONE
            customerServicePhone.setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in instead of placing the
                // call.
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${config.prefFeedbackPhoneNumber}")
                }
                startActivity(intent)
            }

        }
    }
}
