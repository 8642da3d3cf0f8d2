package app.ui3

import com.evsanor.dravino.android.view.LoadingStatusView
import core.Resource
import core.isLoading

fun <T> bindLoadingStatus(resource: Resource<T>, statusView: LoadingStatusView?, message: String?) {
    if (statusView == null) return
    when {
        // Existing data wins over loading and failure states, so a refresh that already has data
        // shows no spinner or error.
        resource.data != null -> statusView.hideAll()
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
        resource is Resource.Success && resource.data?.isEmpty() == true && worldFact != null -> {
            statusView.showTextAndButton(worldFact, false)
        }
        else -> bindLoadingStatus(resource, statusView, message)
    }
}
