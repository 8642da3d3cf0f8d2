package delivery

import app.api.NdRequest
import com.evsanor.dravino.android.core.Service
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import operations.OperationRunner

/**
 * Auto delivery of a title: the service delivers every new issue of it to the user's library,
 * with or without the title's supplements.
 */
object DeliveryManager {

    /**
     * Tells [service] (XML "update-subscription") to deliver the title [cid] ([subscribe]) or to
     * stop, with its supplements ([includeSupplements]); when supplements were delivered before
     * ([withSupplementsBefore]) and no longer are, their deliveries are dropped as well. The
     * request runs on the io scheduler; [callback] hears the outcome on the main thread.
     */
    @JvmStatic
    fun updateSubscription(
        callback: OperationRunner.ProgressCallback,
        service: Service?,
        cid: String?,
        withSupplementsBefore: Boolean,
        subscribe: Boolean,
        includeSupplements: Boolean
    ): Disposable {
        return Completable.fromAction { sendUpdate(service, cid, withSupplementsBefore, subscribe, includeSupplements) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onSuccess() }, { error ->
                Logger.logError(error)
                callback.onError(error.message ?: "")
            })
    }

    /** The same "update-subscription" request, sent on the calling thread; a refusal is thrown. */
    @JvmStatic
    fun sendUpdate(service: Service?, cid: String?, withSupplementsBefore: Boolean, subscribe: Boolean, includeSupplements: Boolean) {
        val request = NdRequest("update-subscription", false)
        val body = StringBuilder()
        body.append("<CID>").append(NdRequest.escapeText(cid)).append("</CID>")
        body.append("<subscribe>").append(if (subscribe) 1 else 0).append("</subscribe>")
        body.append("<include-supplements>").append(if (subscribe && includeSupplements) 1 else 0).append("</include-supplements>")
        if (withSupplementsBefore && !(subscribe && includeSupplements)) {
            body.append("<remove-supplements>1</remove-supplements>")
        }
        request.extraContent = body.toString()
        request.execute(service, null)
    }
}
