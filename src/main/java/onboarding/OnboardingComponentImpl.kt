/*
 * Plain holder of the application component for the onboarding screens.
 */
package onboarding

import app.bootstrap.AppComponent2

class OnboardingComponentImpl(override val appComponent: AppComponent2) : OnboardingComponent
