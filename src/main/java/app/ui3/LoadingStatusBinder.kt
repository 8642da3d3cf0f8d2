package app.ui3

import com.evsanor.dravino.android.view.LoadingStatusView
import app.core.Resource
import app.core.isLoading

fun <T> bindLoadingStatus(resource: Resource<T>, statusView: LoadingStatusView?, message: String?) {
    if (statusView == null) return
    when {
        // Existing data wins over loading and failure states, so a refresh that already has data
        // shows no spinner or error.
        resource.getData() != null -> statusView.hideAll()
        resource.isLoading() -> statusView.showProgress(message)
        resource is Resource.Failure -> statusView.showTextAndButton(
            resource.message,
            resource.recoverable
        )
        else -> statusView.hideAll()
    }
}

fun <T : Collection<*>> bindLoadingStatusWithEmpty(resource: Resource<T>, statusView: LoadingStatusView?, message: String?, worldFact: String?) {
    if (statusView == null) return
    when {
        // An empty successful result with a worldFact shows that fact with no retry button. Every
        // other case uses the normal binding.
        resource is Resource.Success && resource.data.isEmpty() && worldFact != null -> {
            statusView.showTextAndButton(worldFact, false)
        }
        else -> bindLoadingStatus(resource, statusView, message)
    }
}

/**
 * Shows a resource's state in a loading status view: progress while loading, an error text with a
 * retry button on failure, nothing once there is data.
 */
object LoadingStatusBinder {
    @JvmStatic
    fun <T> bind(resource: Resource<T>, statusView: LoadingStatusView?, message: String?) =
        bindLoadingStatus(resource, statusView, message)

    /**
     * Also shows emptyMessage, without a retry button, when the loaded collection is empty.
     */
    @JvmStatic
    fun <T : Collection<*>> bind(resource: Resource<T>, statusView: LoadingStatusView?, message: String?, emptyMessage: String?) =
        bindLoadingStatusWithEmpty(resource, statusView, message, emptyMessage)

    @JvmStatic
    fun <T> bindLoadingStatus(resource: Resource<T>, statusView: LoadingStatusView?, message: String?) =
        app.ui3.bindLoadingStatus(resource, statusView, message)

    @JvmStatic
    fun <T> onStateChanged(resource: Resource<T>, statusView: LoadingStatusView?, message: String?) =
        bindLoadingStatus(resource, statusView, message)
}
