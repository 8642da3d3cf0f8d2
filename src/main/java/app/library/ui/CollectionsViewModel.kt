/*
 * Holds a collections screen's state as three LiveData Resources, each starting empty, and drives
 * a two-step search. search resolves the current service's profile for searchQuery and posts its
 * id as downloadState. Only when the feature flag is off does it then fetch that profile's
 * collections, drop the selected one and post the rest as collectionsState. Both requests run on
 * the io scheduler and deliver on the main thread. Their subscribers are kept in disposables,
 * which onCleared empties.
 */
package app.library.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.api.CollectionApi
import app.media.MultiActionLambda
import app.channels.ChannelsUiCallback
import app.core.Resource
import app.core.StringProvider
import app.di.AztecWriter
import app.layout.MultiHandler
import app.profile.UserProfile
import app.social.CollectionList
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers

class CollectionsViewModel(val resourcesManager: StringProvider) : ViewModel() {

    companion object {
        @JvmStatic
        fun isFeatureEnabled(): Boolean {
            return DraviNoApp.getExistingInstance().appConfiguration.featureConfig.enabled
        }
    }

    val disposables = CompositeDisposable()

    val lazyService = lazy {
        DraviNoApp.getExistingInstance().newspaperDao
    }

    val catalogState = MutableLiveData<Resource<Publication>>()
    val downloadState = MutableLiveData<Resource<String>>()
    val collectionsState = MutableLiveData<Resource<CollectionList>>()

    var searchQuery: String? = null
    var selectedCollection: Collection? = null

    init {
        catalogState.value = Resource.Empty(false)
        downloadState.value = Resource.Empty(false)
        collectionsState.value = Resource.Empty(false)
    }

    override fun onCleared() {
        disposables.clear()
    }

    fun search() {
        val service = MultiHandler.currentService()
        if (service != null) {
            val state = downloadState.value
            // A search runs only while downloadState is Empty. Once Loading or a result is set,
            // later calls do nothing, so a repeat search needs downloadState set back to Empty.
            if (state is Resource.Empty) {
                downloadState.value = Resource.Loading()
                val query = searchQuery
                // A null query is sent as an empty string.
                val search = AztecWriter.search(service, query ?: "")
                val subscribeOn = search.subscribeOn(Schedulers.io())
                val observeOn = subscribeOn.observeOn(AndroidSchedulers.mainThread())
                val subscriber = ConsumerSingleObserver<UserProfile>({ userProfile ->
                    val profileId = userProfile.profileId
                    downloadState.value = Resource.Success(profileId, false)
                    if (!isFeatureEnabled()) {
                        val collections = CollectionApi.getUserCollections(service, profileId)
                        val collectionsMapped = collections.map(JsonArrayConverter)
                        val collectionsObserveOnIO = collectionsMapped.subscribeOn(Schedulers.io())
                        val collectionsObserveOnUI = collectionsObserveOnIO.observeOn(AndroidSchedulers.mainThread())
                        val collectionsSubscriber = ConsumerSingleObserver<CollectionList>({ items ->
                            // drop the currently selected collection from the results
                            for (i in items.indices) {
                                // Only the first match is removed, and breaking right after
                                // removeAt keeps the loop from indexing past the shortened list.
                                // With no selected collection, the ids are compared against null.
                                if (items[i].collectionId == selectedCollection?.collectionId) {
                                    items.removeAt(i)
                                    break
                                }
                            }
                            // The result's query is set to the profile id, not to searchQuery.
                            items.query = profileId
                            collectionsState.value = Resource.Success(items, false)
                        }, ChannelsUiCallback(this, 4))
                        collectionsObserveOnUI.subscribe(collectionsSubscriber)
                        disposables.add(collectionsSubscriber)
                    }
                }, MultiActionLambda(this, 3))
                observeOn.subscribe(subscriber)
                disposables.add(subscriber)
            }
        }
    }
}
