package viewstate

import android.os.Bundle
import androidx.lifecycle.Observer
import app.dialog.TrialPresenter
import app.layout3.FreeTrialExpiredFragment
import app.onboarding.IntroBannerFragment
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.oem.ViewState

/**
 * Acts on the splash's view states; kind 5 is the launcher activity's: it opens the screen each
 * state asks for over the splash.
 */
class ViewStateHandler(val target: Any, val kind: Int) : Observer<ViewState?> {

    override fun onChanged(value: ViewState?) {
        when (kind) {
            5 -> onMainState(target as Main, value ?: return)
        }
    }

    private fun onMainState(main: Main, state: ViewState) {
        val dialogRouter = main.getParentRouterFragment() ?: return
        val router = main.navigationController
        when (state) {
            is ViewState.SignIn -> router.openAuthorizationDialog(dialogRouter)
            is ViewState.Onboarding -> router.openSharedObjectFragment(
                dialogRouter,
                Bundle().apply { putString("DESTINATION_SCREEN_KEY", state.destination) },
                main.destinationRequestCode
            )
            is ViewState.OnboardingIntro -> dialogRouter.addFragment(IntroBannerFragment(Bundle()).also { it.listener = main })
            // The splash's "try for free": the trial offer, as the service's eligibility answer allows it
            // (a reader without an account signs in first).
            is ViewState.FreeTrial -> TrialPresenter(main).show()
            is ViewState.Authorization -> main.checkAuthorization()
            is ViewState.LoginSuccess -> main.viewModel.moveToNextStep()
            is ViewState.Destination ->
                if (state.destination == "DESTINATION_SCREEN_SIGN_UP") {
                    router.openRegistrationFragment(dialogRouter, null, main.destinationRequestCode)
                } else {
                    main.viewModel.moveToNextStep()
                }
            // The trial has ended, or a trial (the account's free-trial bundle, which leaves nothing to subscribe
            // to) has days left: the notice tells which, once while it shows.
            is ViewState.Loaded -> if ((state.expired || !state.allowSubscribe && (state.days ?: 0L) > 0L) &&
                dialogRouter.childFragmentManager.fragments.none { it is FreeTrialExpiredFragment }
            ) {
                val args = Bundle().apply {
                    putBoolean("IS_FREE_TRIAL_EXPIRED", state.expired)
                    putLong("DAYS_LEFT_ON_FREE_TRIAL", state.days ?: 0L)
                }
                dialogRouter.addFragment(FreeTrialExpiredFragment(args).also { it.listener = main })
            }
            else -> {}
        }
    }
}
