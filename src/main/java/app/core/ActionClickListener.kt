/*
 * Handles a dialog button click in one of three ways chosen by mode: mode 0 retries a
 * ConnectionErrorDialog, mode 1 reloads an issue through OrderHelper, and any other mode gathers
 * logs. Modes 0 and 1 share a guard, a ValueHolder<Boolean> that is set on the first click so that
 * later clicks do nothing. What payload and owner hold depends on mode, so the casts in onClick
 * fail if they do not match it.
 */
package app.core

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import flutter.bridge.WebViewResourceHandler
import ch.laregione.app.R
import app.logging.LogArchiveTask
import app.util.DateFormats
import ww.LogsArchiveMapper
import ww.LogsGatheredCallback
import ww.LogsGatheringErrorCallback

class ActionClickListener : DialogInterface.OnClickListener {
    val mode: Int
    val payload: Any?
    val owner: Any?

    constructor(mode: Int, payload: Any?, owner: Any?) {
        this.mode = mode
        this.payload = payload
        this.owner = owner
    }

    /**
     * Builds mode 1 with the flag as payload and the helper as owner, which is the reverse of the
     * argument order.
     */
    constructor(orderHelper: OrderHelper, flag: ValueHolder<Boolean>) : this(1, flag, orderHelper)

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (this.mode) {
            0 -> {
                val flag = this.payload as ValueHolder<Boolean>
                val target = this.owner as ConnectionErrorDialog
                // The flag is set before any other work, so only the first click through any
                // listener holding this holder acts.
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    dialog!!.dismiss()
                    target.retry()
                }
            }

            1 -> {
                val target = this.owner as OrderHelper
                val flag = this.payload as ValueHolder<Boolean>
                if (!(flag.value as Boolean)) {
                    flag.value = true
                    // If the activity is finishing, the flag stays true but the dialog is not
                    // dismissed here and loadIssue is not called, so later clicks also do nothing.
                    if (!target.activity.isFinishing) {
                        dialog!!.dismiss()
                        target.inProgress = false
                        target.loadIssue()
                    }
                }
            }

            else -> {
                // This mode expects a Context as payload, and an owner that is either an s00.a_2
                // or null.
                val context = this.payload as Context
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, context.resources.getString(R.string.gathering_logs), 1).show()
                val logArchive = e10.p_2(LogArchiveTask())
                val dateFormat = DateFormats.dateFormat
                val ioScheduler = n10.a_2.c
                val observable = logArchive.o(ioScheduler)
                // The LogArchiveTask result is passed to LogsArchiveMapper inside a
                // WebViewResourceHandler. Success then goes to LogsGatheredCallback and errors go
                // to LogsGatheringErrorCallback.
                val responseObservable = e10.m_2(observable, WebViewResourceHandler(24, LogsArchiveMapper.INSTANCE as (Any?) -> Any?) as io.reactivex.functions.Function<Any?, io.reactivex.SingleSource<Any?>>)
                val mappedObservable = responseObservable.o(ioScheduler)
                val operation = mappedObservable.i(r00.a_2.a())
                val onSuccess = app.callbacks.TransformCallbacks(28, LogsGatheredCallback(context) as (Any?) -> Any?)
                val onError = LogsGatheringErrorCallback(context) as (Any?) -> Any?
                val resultSubscriber = y00.g_2(onSuccess, app.callbacks.WebViewCallbacks(27, onError))
                operation.c(resultSubscriber)
                // The subscriber is handed to owner's c only when owner is non-null.
                val compositeDisposable = this.owner as s00.a_2?
                compositeDisposable?.c(resultSubscriber)
                // No guard flag is used in this branch, so each click that reaches it sets up the
                // chain again.
                dialog!!.dismiss()
            }
        }
    }
}
