package app.model

import com.evsanor.dravino.android.core.Service
import io.reactivex.Completable

/**
 * Stores a merged status locally, then on the server; a null service means the current one.
 */
internal class StatusUploader(private val service: Service?) : (CompletionStatus) -> Completable {

    override fun invoke(status: CompletionStatus): Completable {
        // Local settings are updated before the upload is sent, so the stored state changes even
        // if the request later fails.
        OnboardingStatusController.getInstance().setStatus(status)
        return OnboardingStatusApi.send(status, service)
    }
}
