/*
 * Forwards each non-null state change to the host fragment's continue button update.
 */
package app.onboarding2

import androidx.lifecycle.Observer
import app.onboarding3.ContinueButtonState as OnboardingState

class StateObserver(val host: OemOnboardingFragment) : Observer<OnboardingState?> {
    override fun onChanged(state: OnboardingState?) {
        // Null states are ignored.
        state?.let {
            host.updateContinueButton(it)
        }
    }
}
