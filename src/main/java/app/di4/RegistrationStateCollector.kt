/*
 * Feeds registration states to the fragment while its lifecycle owner is resumed. collect runs
 * NestedStateCollector inside repeatOnLifecycle, which starts a new collection each time the owner
 * reaches RESUMED and cancels it when the owner drops below that state. Each state is handed to a
 * new StateResultHandler, and only Failed states cause any action.
 */
package app.di4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.books.AuthorizationViewModel
import app.callbacks2.ForwardingCallback
import app.DraviNoApp
import ch.laregione.app.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class RegistrationStateCollector(private val lifecycleOwner: LifecycleOwner, private val flow: Flow<RegistrationState>, private val fragment: RegistrationFragment) {

    suspend fun collect() {
        val viewLifecycleOwner = lifecycleOwner
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            NestedStateCollector(flow, this@RegistrationStateCollector.fragment).collect()
        }
    }

    class NestedStateCollector(private val flow: Flow<RegistrationState>, private val fragment: RegistrationFragment) {

        suspend fun collect() {
            // collectLatest would cancel the previous block when a newer state arrives, but handle
            // does not suspend, so each state is handled to the end.
            flow.collectLatest { StateResultHandler(fragment).handle(it) }
        }

        class StateResultHandler(private val fragment: RegistrationFragment) {

            fun handle(state: RegistrationState) {
                when (state) {
                    is RegistrationState.Failed -> {
                        val error = state.error
                        // A Failed state with no error goes on to register the service with the
                        // email and password that onSubmit stored in the layout models, with
                        // callback and listener tied to the fragment.
                        if (error == null) {
                            val authController = DraviNoApp.getExistingInstance().router.createAuthController(fragment.requireActivity())
                            authController.callback = AuthorizationViewModel(fragment, 22)
                            authController.listener = ForwardingCallback(fragment, 20)
                            val layouts = fragment.layouts
                            if (layouts != null) {
                                authController.registerService(layouts[R.id.user_email].defaultValue,
                                        layouts[R.id.user_pwd].defaultValue,
                                        fragment.viewModel.generalInfo.model,
                                        fragment.viewModel.generalInfo.serviceName)
                            }
                        } else {
                            // With an error, the progress dialog from onSubmit is hidden and the
                            // error's localized message is shown under the generic error title.
                            fragment.hideProgressDialog()
                            val errorMessage = error.localizedMessage
                            val title = fragment.getString(R.string.error_dialog_title)
                            fragment.showAlertDialog(title, errorMessage, null)
                        }
                    }
                    else                        -> Unit
                }
            }
        }
    }
}
