/*
 * Routes one callback type to several unrelated targets. The constructor fixes a target object and
 * an action code, and invoke casts both the target and its argument to the types that code expects
 * before updating the target. A target or argument of another type fails with ClassCastException
 * at the cast. Only action 5 returns a value, the mapped collections request for the profile.
 * Every other code returns Unit, and any code outside 0 to 5 treats the target as a
 * PublicationsViewModel.
 */
package app.issues

import app.DraviNoApp
import ads.AdsRepository
import app.analytics.ReadingEventListener
import app.api.CollectionApi
import app.media.FlutterCallbackConsumer
import app.core.Resource
import app.download.Issue
import app.home.HomeFeedObserver
import app.hub.NewspapersViewModel
import app.profile.UserProfile
import publications.PublicationsViewModel
import app.publications.hub.PublicationsHubViewModel
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.thumbnail.NewspaperDownloadProgress
import openbook.LibraryItemWrapper

class CallbackDispatcher(val target: Any, val action: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(type: Any?): Any? {
        when (action) {
            0 -> {
                val list = type as List<Issue>
                val i = target as MyLibraryViewModel
                // isLoading is turned off and announced before the list goes out, so subscribers
                // of collectionsSubject find the view model already out of that mode.
                i.isLoading = false
                i.isLoadingSubject.onNext(false)
                i.collectionsSubject.onNext(list)
            }
            1 -> {
                val f = type as LibraryItemWrapper
                (target as NewspaperDownloadProgress).setMylibraryGroup(f)
            }
            2 -> {
                val i = target as PublicationsHubViewModel
                // Refreshes when not already refreshing and the local-store destination setting is
                // off, and records a home-tab event each time.
                if (!(i.isRefreshing.value || DraviNoApp.getExistingInstance().userSettings.getBoolean("DESTINATION_SCREEN_LOCAL_STORE"))) {
                    // isRefreshing is set before anything else, so a call that arrives while it is
                    // still true skips the refresh.
                    i.isRefreshing.value = true
                    i.isLoadingCategories.postValue(true)
                    i.libraryRepository.trackHomeTabSelection(ReadingEventListener.PromoType.PersonalizationCompleted, ReadingEventListener.DialogAction.Presented, ReadingEventListener.HomeTab.Publications)
                }
            }
            3 -> {
                val i = target as AdsRepository
                i.adsCache.onNext(type as Map<ads.Placement, List<ads.AdUnit>>)
            }
            4 -> (target as NewspapersViewModel).emitCatalogResult(type as Resource<*>)
            5 -> {
                val c = type as UserProfile
                val t = CollectionApi.getUserCollections(target as Service, c.profileId)
                return t.map(FlutterCallbackConsumer(21, HomeFeedObserver(c, 9)))
            }
            else -> {
                val i = target as PublicationsViewModel
                i.loadSections()
            }
        }
        return Unit
    }
}
