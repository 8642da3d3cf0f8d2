package onboarding

import app.bootstrap.AppComponent2

/**
 * The component of the onboarding screens, built from the application component.
 */
interface OnboardingComponent {
    val appComponent: AppComponent2

    object Holder {
        @JvmField
        var instance: OnboardingComponent? = null
    }
}
