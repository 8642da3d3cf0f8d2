/*
 * Validates the registration form on submit and, when every check passes, hands the collected
 * field models to the view model; it also builds the arguments for moving on to authorization.
 * onSubmit first copies the current text of the email, password and name inputs into the
 * fragment's layout models. It then walks the same inputs, showing or clearing an error on each,
 * and sends OnRegistrationDataProvided only if no check failed. The stored email and password are
 * read again when the service is registered after the request.
 */
package app.di4

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.registration2.RegistrationField
import app.DraviNoApp
import app.validation.ValidationErrors
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.payment.view.EditTextSpinner
import com.evsanor.dravino.android.accounts.payment.view.LabeledEditTextLayout
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView
import java.util.Calendar
import java.util.regex.Pattern

class RegistrationFormListener(private val fragment: RegistrationFragment) : CreateAccountView.Listener {

    override fun onSubmit() {
        val root = fragment.binding.rootView
        // The copy must come first, since the view model builds the request from each field's
        // defaultValue rather than from the views.
        val viewIds = intArrayOf(R.id.user_email,
                R.id.user_pwd,
                R.id.user_first_name,
                R.id.user_last_name)
        val messageLayouts = fragment.layouts

        // save current values to layout model
        for (viewId in viewIds) {
            val input = messageLayouts[viewId]
            val view = root.findViewById<View>(viewId)
            // A LabeledEditTextLayout wraps its input, so its inner textView is read; any other
            // view is cast to TextView and throws if it is not one.
            input.defaultValue = when (view) {
                is LabeledEditTextLayout  -> view.textView.text.toString()
                else                      -> (view as TextView).text.toString()
            }
        }

        val activity = fragment.activity

        // validate the form fields; any failed check marks the whole form invalid
        val formRoot = fragment.binding.rootView
        val validatedIds = intArrayOf(R.id.user_email,
                R.id.user_pwd,
                R.id.user_first_name,
                R.id.user_last_name)
        val fields = fragment.layouts
        // Ids with no view in the current layout are dropped here, so their fields are neither
        // checked nor flagged.
        val views = ArrayList<View>()
        for (viewId in validatedIds) {
            val view = formRoot.findViewById<View>(viewId)
            if (view != null) {
                views.add(view)
            }
        }

        // isValid starts true and is only ever set to false. One failed check is enough to block
        // submission, but the loop keeps going so every invalid field gets its error shown.
        var isValid = true
        var emailInput: EditText? = null
        var passwordInput: EditText? = null
        var confirmPasswordInput: EditText? = null
        var cardType: String? = null
        for (view in views) {
            val id = view.id
            // A view whose id has no layout model is skipped before any check, including the email
            // check for that pass.
            val field = fields.get(id)
            if (field == null) {
                continue
            }
            // Remembers, by view id, the inputs that the checks further down compare.
            when (id) {
                R.id.user_pwd -> passwordInput = formRoot.findViewById(R.id.user_pwd)
                R.id.user_confrim_pwd -> confirmPasswordInput = formRoot.findViewById(R.id.user_confrim_pwd)
                R.id.user_email -> emailInput = formRoot.findViewById(R.id.user_email)
                R.id.payment_credit_card_type -> cardType = formRoot.findViewById<Spinner>(R.id.payment_credit_card_type).selectedItem as String?
                R.id.payment_credit_card_expire_month -> {
                    val yearView = formRoot.findViewById<View>(R.id.payment_credit_card_expire_year)
                    val year = if (yearView is Spinner) {
                        yearView.selectedItem.toString().toInt()
                    } else {
                        (yearView as EditTextSpinner).selectedItem.toString().toInt()
                    }
                    val monthView = formRoot.findViewById<View>(R.id.payment_credit_card_expire_month)
                    val month = if (monthView is Spinner) {
                        monthView.selectedItemId.toInt()
                    } else {
                        (monthView as EditTextSpinner).selectedItemPosition
                    }
                    val calendar = Calendar.getInstance()
                    val errorLabel = formRoot.findViewById<View>(R.id.invalid_expiration_date_error_label)
                    if (calendar.get(Calendar.YEAR) <= year
                            && (calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) <= month)) {
                        if (errorLabel != null) {
                            (errorLabel as TextView).text = null
                        }
                    } else {
                        if (errorLabel != null) {
                            (errorLabel as TextView).setText(R.string.error_expiration_date)
                        } else {
                            DraviNoApp.getExistingInstance().appDialogs.createAlert(activity!!, -1,
                                    DraviNoApp.getExistingInstance().appContext.getString(R.string.error_dialog_title),
                                    DraviNoApp.getExistingInstance().appContext.getString(R.string.error_expiration_date)).show()
                        }
                        isValid = false
                    }
                }
            }

            // An errorStringId of 0 means the field has no message of its own, so the generic
            // required-field message is used.
            var errorResId = field.errorStringId
            if (field.required) {
                val inputView = formRoot.findViewById<View>(id)
                val input = if (inputView is EditText) inputView else (inputView as LabeledEditTextLayout).textView
                val value = input.text.toString()
                // Only a visible, empty input fails; a hidden input passes even when empty, and a
                // filled one has any earlier error cleared. Each failing input calls requestFocus,
                // so focus ends on the last input that failed in walk order.
                if (input.visibility == View.VISIBLE && TextUtils.isEmpty(value)) {
                    input.requestFocus()
                    if (errorResId == 0) {
                        errorResId = R.string.error_empty_required
                    }
                    ValidationErrors.setError(input, activity!!.getString(errorResId))
                    isValid = false
                } else {
                    ValidationErrors.setError(input, null)
                }
            }

            if (emailInput != null
                    && !Pattern.matches("[a-zA-Z0-9+._%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
                    emailInput.text.toString())) {
                emailInput.requestFocus()
                ValidationErrors.setError(emailInput, activity!!.getString(R.string.error_invalid_email))
                isValid = false
            } else if (emailInput != null) {
                ValidationErrors.setError(emailInput, null)
            }

            if (passwordInput != null && confirmPasswordInput != null) {
                if (passwordInput.text.toString() != confirmPasswordInput.text.toString()) {
                    confirmPasswordInput.requestFocus()
                    ValidationErrors.setError(confirmPasswordInput, activity!!.getString(R.string.error_passwords_not_match))
                    isValid = false
                } else {
                    ValidationErrors.setError(confirmPasswordInput, null)
                }
            }

            if (id == R.id.payment_credit_card_number && cardType != null) {
                val cardInput = formRoot.findViewById<EditText>(R.id.payment_credit_card_number)
                val number = cardInput.text.toString()
                // card types without a known pattern are accepted as they are
                val matches = when (cardType) {
                    "Visa"        -> Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?\$", number)
                    "MasterCard"  -> Pattern.matches("^5[1-5][0-9#*]{14}\$", number)
                    "Amex"        -> Pattern.matches("^3[47][0-9#*]{13}\$", number)
                    "Diners Club" -> Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}\$", number)
                    "Discover"    -> Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}\$", number)
                    "JCB"         -> Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}\$", number)
                    else          -> true
                }
                if (!matches) {
                    formRoot.findViewById<View>(R.id.payment_credit_card_number).requestFocus()
                    ValidationErrors.setError(cardInput, activity!!.getString(R.string.error_credit_card_number_not_match))
                    isValid = false
                    continue
                }
                ValidationErrors.setError(cardInput, null)
            }
        }

        // A progress dialog is shown before sending, with FinishOnCancelListener handling its
        // cancel; the state collector hides it when an error comes back.
        if (isValid) {
            fragment.showProgressDialog(FinishOnCancelListener(fragment), true)
            val layouts = fragment.layouts
            // Every layout model goes into a new SparseArray under its own key, so the view model
            // receives all fields, not just the four checked here.
            val models = SparseArray<RegistrationField>(layouts.size())
            for (i in 0 until layouts.size()) {
                val key = layouts.keyAt(i)
                models.put(key, layouts.get(key))
            }
            fragment.viewModel.sendAction(RegistrationEvent.OnRegistrationDataProvided(models))
        }
    }

    override fun onContinue() {
        // When the view model's isSubmitting flag is set the fragment's arguments are the base;
        // otherwise the bundle starts empty.
        val bundle = when {
            fragment.viewModel.isSubmitting -> Bundle(fragment.arguments)
            else                            -> Bundle()
        }

        // All four flags are always written: the value from the arguments, or false when the
        // arguments or the key are missing.
        listOf("navigate_to_trial_dialog", "skip_registration_confirmation", "show_onboarding_text", "show_skip_button")
                .forEach { key ->
                    val arguments = fragment.arguments
                    bundle.putBoolean(key, arguments?.getBoolean(key, false) ?: false)
                }

        DraviNoApp.getExistingInstance().router.openAuthorizationFragment(fragment.dialogRouter,
                bundle,
                fragment.requestCode)
    }
}
