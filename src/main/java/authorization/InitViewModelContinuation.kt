/*
 * Renders password-recovery and social-provider states onto the authorization fragment.
 * InitViewModelContinuation narrows the UI state flow to RecoveryState values and hands it to
 * initViewModelCollect, which collects it only while the lifecycle owner is resumed. Each state
 * toggles the progress dialog and the recovery-in-progress flag, then shows an error or success
 * dialog or forwards a chosen provider. Idle is ignored.
 */
package authorization

import android.text.Html
import android.text.Spanned
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import ch.laregione.app.R
import base.viewmodel.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.collectLatest

internal suspend fun initViewModelCollect(lifecycleOwner: LifecycleOwner, flow: Flow<RecoveryState>, fragment: AuthorizationFragment) {
    // repeatOnLifecycle suspends until the owner is destroyed, restarting collection each time the
    // owner reaches RESUMED and cancelling it when the owner drops below that state.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // collectLatest cancels the handling of a state that is still running when a newer one
        // arrives.
        flow.collectLatest { state ->
            with (fragment) {
                when (state) {
                    is RecoveryState.SocialProviderState -> {
                        val socialProvider = state.provider
                        hideProgressDialog()
                        // A null provider only dismisses the progress dialog.
                        if (socialProvider != null) {
                            handleProviderSelected(socialProvider)
                        }
                    }
                    is RecoveryState.RecoveryStateError -> {
                        hideProgressDialog()
                        setRecoveryInProgress(false)
                        AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.error_dialog_title)
                            .setMessage(state.error.message)
                            .setPositiveButton(getString(R.string.btn_ok), DismissOnClickListener())
                            .show()
                    }
                    is RecoveryState.RecoveryStateSuccess -> {
                        val address = state.userName
                        hideProgressDialog()
                        setRecoveryInProgress(false)
                        val string = getString(
                            R.string.password_recovery_success,
                            address
                        )
                        // The success string is parsed as HTML so markup around the address is
                        // rendered; flag 0 is the legacy parsing mode.
                        val spanned: Spanned = Html.fromHtml(string, 0)
                        // OK runs PreviousStepListener, which steps back a page or finishes the
                        // screen.
                        AlertDialog.Builder(
                            requireActivity(),
                            R.style.Theme_Dravino_Info_Dialog_Alert
                        ).setTitle(R.string.password_recovery)
                            .setMessage(spanned)
                            .setPositiveButton(
                                requireActivity().getString(R.string.btn_ok),
                                PreviousStepListener(this)
                            ).show()
                        // On a later step the recovered address is copied into the email field, so
                        // the user can sign in with it.
                        if (!viewModel.isFirstStep) {
                            authorizationForm.emailEditText.setText(address)
                        }
                    }
                    RecoveryState.Loading -> {
                        showProgressDialog(null, true)
                        setRecoveryInProgress(true)
                    }
                    else -> Unit
                }
            }
        }
    }
}

/**
 * The screen-state collector as a coroutine body: renders the recovery and provider states of
 * [flow] into [fragment] while [lifecycleOwner] is resumed.
 */
class InitViewModelContinuation(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<UiState>,
    private val fragment: AuthorizationFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        initViewModelCollect(lifecycleOwner, flow.filterIsInstance<RecoveryState>(), fragment)
}
