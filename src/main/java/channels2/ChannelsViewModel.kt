/*
 * Builds the channel picker list. It loads catalogue pages for the current service and,
 * separately, a favorites-filtered publication list for that service. It then splits the catalogue
 * into followed and other channels, each group under a heading, and posts the result as a Resource
 * to channelsLiveData. Catalogue state lives in subscriptions and the favorites result in
 * channelState. A CatalogChangedEvent resets the page state and reloads, and onCleared clears both
 * loaders.
 */
package channels2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.MultiTaskLambda
import app.media.WebViewPigeonAdapter
import app.media.WebViewSslAdapter
import app.layout.MultiHandler
import ch.laregione.app.R
import com.evsanor.dravino.android.core.catalog.CatalogFilters
import com.evsanor.dravino.android.core.catalog.Publication
import channels.ChannelsItemView
import app.catalog3.NewspaperFilterLoader
import app.catalog5.CatalogLoader
import app.catalog5.FilteredCatalogCallback
import app.core.Resource
import app.core.StringProvider
import app.core.hasData
import app.core.isSuccess
import app.cache.EventBus
import events.CatalogChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class ChannelsViewModel(private val resources: StringProvider) : ViewModel() {
    val channelsLiveData = MutableLiveData<Resource<List<ChannelsItemView<*>>>>()
    private val subscriptions = CatalogLoader(resources)
    private val debouncer = NewspaperFilterLoader(null)

    /**
     * Replaced by the value loadFilter returns and again by each result its callback delivers.
     */
    private var channelState: Resource<List<Publication>>? = Resource.Empty(false)

    var channelNames: List<String>? = null

    init {
        // A catalogue stored after the picker opened (the first load of a start whose home asked
        // for none) lists the channels anew: the stored pages are read again.
        subscriptions.disposables.c(EventBus.observe(CatalogChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Resetting pageState makes loadChannels fail its isSuccess check, which forces
                // the pages to be fetched again.
                subscriptions.pageState = Resource.Empty(false)
                loadChannels()
            })
    }

    override fun onCleared() {
        subscriptions.clear()
        debouncer.clear()
    }

    fun loadChannels() {
        // With no current service, nothing happens and the live data keeps its previous value.
        val service = MultiHandler.currentService()
        if (service != null) {
            channelsLiveData.value = Resource.Loading()
            // Pages are fetched only when one of the two catalogue states is not a success;
            // otherwise the stored catalogue is reused and only the favorites filter reloads.
            if (!subscriptions.filteredState.isSuccess() || !subscriptions.pageState.isSuccess()) {
                val onLoaded = ChannelsActionHandler(this, 0)
                val single = subscriptions.loadPages(service)
                val observer = y00.g_2(
                    WebViewPigeonAdapter(26, FilteredCatalogCallback(subscriptions, onLoaded as (Resource<List<Publication>>) -> Unit, service) as (Any?) -> Any?),
                    WebViewSslAdapter(25, MultiTaskLambda(3, subscriptions, onLoaded))
                )
                single.subscribe(observer)
                subscriptions.disposables.c(observer)
            }
            // Each result delivered to the callback is stored before the list is rebuilt, so
            // buildChannelList reads the new value.
            channelState = debouncer.loadFilter(
                filter = CatalogFilters.createFavoritesFilter(listOf(service))
            ) { channelState = it; buildChannelList() }
        }
    }

    fun buildChannelList() {
        // Returns early until both the catalogue and the favorites result have data, so the two
        // loads may finish in either order.
        if (subscriptions.filteredState.hasData() == false || channelState.hasData() == false) {
            return
        }

        // A catalogue failure takes precedence over a favorites failure, and the data is stripped
        // from it before it is posted.
        val error = if(subscriptions.filteredState is Resource.Failure<*>) {
            subscriptions.filteredState as Resource.Failure<*>
        } else channelState as? Resource.Failure<*>
        if(error != null) {
            channelsLiveData.value = error.withData(null)
            return
        }

        val channelState = channelState?.getData()
        val catalogueChannels = subscriptions.filteredState.getData()
        if (channelState == null || catalogueChannels == null) {
            channelsLiveData.value = Resource.Success(emptyList(), false)
            return
        }
        val (following, notFollowing) =
            catalogueChannels.partition { channelState.any { pub -> it.cid == pub.cid } }

        val itemsResource = Resource.Success(mutableListOf<ChannelsItemView<*>>().apply {

            if (following.isNotEmpty()) {
                add(ChannelsItemView.TextChannelItemView(resources.getString(R.string.following)))
                addAll(following.map { ChannelsItemView.NewspaperChannelItemView(it) })
            }

            if (notFollowing.isNotEmpty()) {
                // When nothing is followed, the only heading is channels_sources. After a
                // following section, the heading is channels_other_sources instead.
                val str = if (following.isEmpty()) R.string.channels_sources
                else R.string.channels_other_sources
                add(ChannelsItemView.TextChannelItemView(resources.getString(str)))
                addAll(notFollowing.map { ChannelsItemView.NewspaperChannelItemView(it) })
            }

        }, false)
        channelsLiveData.value = itemsResource
    }
}
