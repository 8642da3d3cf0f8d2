/*
 * Holds the subscription screen state for one service in three LiveData streams: the list
 * resource, a loading flag for removals, and error dialogs. serviceId must be set before
 * loadServiceSubscriptions runs. That method fetches all subscriptions, keeps those whose
 * serviceName equals the service's name, and sorts them oldest first. removeSubscription runs the
 * removal on the io scheduler. On success it edits the list in place through
 * RemoveSubscriptionTask; on failure it posts a retryable error dialog. Every subscription goes
 * into one CompositeDisposable, which onCleared disposes.
 */
package provider

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.DraviNoApp
import app.bundles.toErrorWithResources
import app.core.ErrorAction
import app.core.ErrorEvent
import app.core.Resource
import app.core.StringProvider
import app.runnables.SubscriptionRepository
import articles.ArticleItem
import ch.laregione.app.R
import com.evsanor.dravino.android.core.net.exception.ResponseException
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SubscriptionsViewModel(
    val resourcesManager: StringProvider
) : ViewModel() {
    val subscriptions = MutableLiveData<Resource<List<ArticleItem>>>()
    val loading = MutableLiveData<Boolean>()
    val dialogState = MutableLiveData<ErrorEvent>()

    val disposables = CompositeDisposable()

    var serviceId: Long? = null

    fun loadServiceSubscriptions() {
        // Returns silently and leaves subscriptions untouched when serviceId is null or no service
        // matches it.
        val service = DraviNoApp.getExistingInstance().serviceManager.getService(serviceId ?: return)
            ?: return

        subscriptions.value = Resource.Loading()

        // Results and errors are delivered on the main thread, where LiveData.value must be set.
        val subscriber = SubscriptionRepository.fetchIxnoTorSubscriptions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            { subs: List<ArticleItem> ->
                val serviceSubs = ArrayList<ArticleItem>()
                for (subscription in subs) {
                    if (service.name == subscription.serviceName) {
                        serviceSubs.add(subscription)
                    }
                }
                // Dates 3, 1, 2 come out as 1, 2, 3. The second Success argument is false.
                serviceSubs.sortWith(SubscriptionComparator(SubscriptionDateComparison))
                subscriptions.value = Resource.Success(serviceSubs, false)
            },
            { t ->
                subscriptions.value = t.toErrorWithResources(resourcesManager)
            }
        )
        disposables.add(subscriber)
    }

    fun removeSubscription(subscription: ArticleItem) {
        // RemoveSubscriptionTask clears loading on success, and the error handler below clears it
        // on failure.
        loading.value = true

        // Source 0 makes SubscriptionActionTask remove the item through the repository on the io
        // scheduler.
        val subscriber = Completable.fromAction(
            SubscriptionActionTask(subscription, 0)
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            RemoveSubscriptionTask(this, subscription)
        ) { throwable ->
            loading.value = false
            // A ResponseException keeps its own message, and other errors use error_connection. If
            // the ResponseException message is null, error_contacting_server is used below.
            val message = if (throwable is ResponseException)
                throwable.message else {
                    resourcesManager.getString3(R.string.error_connection)
            }

            // Retry calls removeSubscription again with the same item, which sets loading and
            // subscribes again. Cancel has no action.
            dialogState.value = ErrorEvent(
                resourcesManager.getString3(R.string.error_dialog_title),
                message ?: resourcesManager.getString3(R.string.error_contacting_server),
                ErrorAction(
                    resourcesManager.getString3(R.string.btn_retry)
                ) { removeSubscription(subscription) },
                ErrorAction(
                    resourcesManager.getString3(R.string.btn_cancel),
                    null
                )
            )
        }
        disposables.add(subscriber)
    }

    override fun onCleared() {
        // Disposing cancels pending fetches and removals, so their callbacks stop writing to
        // LiveData once the ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }
}
