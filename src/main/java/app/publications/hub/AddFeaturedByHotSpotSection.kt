/*
 * Stores each mapped settings result on the view model as latestIssues, then follows the featured
 * repository's state flow into the hot-spot featured publications request. run suspends until the
 * chain completes; collected values are discarded, so the effects come from onEach, the repository
 * calls and the refresh callback.
 */
package app.publications.hub

import app.branding.NotificationTitlesItem
import app.flowutils.mapResult as mapFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach

class AddFeaturedByHotSpotSection(private  val viewModel: PublicationsHubViewModel) {

    suspend fun run()  {
        viewModel.getDalraVanUseCases.fetchSettings()
            .mapFlow { entity ->
                with(entity){
                    NotificationTitlesItem(
                        broughtBy,
                        complimentaryAccess,
                        featuredCarouselTitle,
                        sponsorBy,
                    )
                }
            }
            // keep the latest mapped result on the view model
            .onEach { viewModel.latestIssues = it }
            .flatMapLatest {
                // A new settings value or repository state cancels the previous inner request,
                // since flatMapLatest switches to the newest.
                viewModel.featuredContentRepository.getStateFlow()
                    .flatMapLatest {
                        viewModel.featuredContentRepository.getHotSpotFeaturedPublications(
                            RefreshAction(viewModel)
                        )
                    }
            }
            .collect()
    }

     /**
      * Passed to the repository as a no-argument callback; each call rebuilds the hub items.
      */
     class RefreshAction(private val viewModel: PublicationsHubViewModel): Function0<Unit> {
         override fun invoke() {
             viewModel.buildHubItems()
         }

     }
 }
