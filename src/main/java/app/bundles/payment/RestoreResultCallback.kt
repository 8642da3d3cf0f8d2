package app.bundles.payment

import android.app.ProgressDialog
import android.widget.Toast
import app.DraviNoApp
import app.article3.BaseActivity
import app.core.DefaultOrderState
import app.core.Error
import app.core.Result
import app.core.Success
import app.prilelor.bindStartOrder
import app.prilelor.downloadNewspaper
import app.prilelor.openAvailableNewspaper
import app.prilelor.ViewEvent
import ch.laregione.app.R
import kotlin.jvm.internal.Ref

/**
 * Receives each restore state and drives a shared progress dialog held in a Ref, so the dialog
 * shown on one call can be hidden by a later call. A restore of several purchases sets one loading
 * state each: the one dialog stays until the last result, which finishes the host.
 */
internal class RestoreResultCallback(private val progressDialogRef: Ref.ObjectRef<ProgressDialog?>,
                                     private val host: BundlesPaymentOptionsFragment
): Function1<Result, Unit> {
    /** Purchases handed to the service whose result has not come yet. */
    private var pending = 0
    /** The result of a purchase of this restore that was processed, if any. */
    private var processed: Success<*>? = null

    override fun invoke(state: Result) {
        var result = state
        if (result !is DefaultOrderState) {
            if (pending > 0) pending--
            if (result is Success<*>) processed = result
            // The others of the restore are still being processed.
            if (pending > 0) return
            // A purchase of the restore was processed: its result shows, not the refusal of another.
            result = processed ?: result
        }
        when (result) {
            is DefaultOrderState -> {
                // The dialog is stored so the error and success branches can hide it; one dialog
                // serves every purchase of the restore.
                pending++
                if (progressDialogRef.element?.isShowing != true) {
                    progressDialogRef.element = ProgressDialog.show(
                            host.activity,
                            "",
                            DraviNoApp.getExistingInstance().appContext.getText(R.string.dlg_processing))
                }
            }
            is Error<*> -> {
                // Hidden before finishing the host so the dialog does not remain over the closing
                // screen.
                progressDialogRef.element?.hide()
                Toast.makeText(host.activity, result.message, Toast.LENGTH_SHORT).show()
                host.finish()
            }
            is Success<*> -> {
                // The dialog is hidden and the host finished after every event, including Dismiss,
                // which only shows a nothing-to-restore toast.
                when (val data = result.data) {
                    is ViewEvent.Dismiss -> Toast.makeText(host.activity, R.string.restore_purchases_nothing_to_restore, Toast.LENGTH_SHORT).show()
                    is ViewEvent.OpenAvailableNewspaper -> {
                        (host.activity as BaseActivity?)?.let {
                            // Skipped when the host has no attached activity.
                            data.openAvailableNewspaper(it)
                        }
                    }
                    is ViewEvent.DownloadAvailableNewspaper -> {
                        (host.activity as BaseActivity?)?.let {
                            data.downloadNewspaper(it)
                        }
                    }
                }
                progressDialogRef.element?.hide()
                host.finish()
            }
        }
    }
}
