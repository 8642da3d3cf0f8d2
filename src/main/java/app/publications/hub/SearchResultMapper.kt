/*
 * Turns a UserTrialEligibility into an OpenFreeTrial hub action, passing the trial-eligible flag
 * first and the premium-available flag second.
 */
package app.publications.hub

import app.billing.trial.UserTrialEligibility

class SearchResultMapper(private val viewModel: PublicationsHubViewModel) : Function1<UserTrialEligibility, Unit> {

    override fun invoke(trialEligibility: UserTrialEligibility) = viewModel.handleAction(PublicationsHubViewModel.HubAction.OpenFreeTrial(trialEligibility.isTrialEligible, trialEligibility.isPremiumAvailable))

}
