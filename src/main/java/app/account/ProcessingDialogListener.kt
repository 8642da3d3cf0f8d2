/*
 * Dialog click handler that, unless the fragment is finishing, replaces the dialog with a
 * processing spinner, runs a DeferredAction for the service on WorkerPools.background and handles
 * completion on the main thread. The spinner is handed to the completion observer, and that
 * observer is added to the fragment's disposables.
 */
package app.account

import android.app.ProgressDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.DraviNoApp
import app.bundles3.DeferredAction
import authorization.DeferredAction as DeferredActionRunnable
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import z00.g_2 as ActionSource
import y00.f_2 as ActionObserver
import schedulers.WorkerPools
import io.reactivex.android.schedulers.AndroidSchedulers as UiScheduler

class ProcessingDialogListener(private val owner: MoreFragment,
                               private val activity: FragmentActivity,
                               private val service: Service) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        if (!owner.isFinishing) {
            di.dismiss()
            val dlg = ProgressDialog.show(activity,
                    "",
                    DraviNoApp.getExistingInstance().appContext.getText(R.string.dlg_processing))
            val completable = ActionSource(DeferredAction(service, 1)).subscribeOn(WorkerPools.background)
                    .observeOn(UiScheduler.mainThread())
            // Only a completion action is passed here, whereas the delete dialog listener also
            // passes an error handler that dismisses its spinner.
            val observer = ActionObserver(DeferredActionRunnable(1, owner, dlg))
            completable.subscribe(observer)
            owner.disposables.add(observer)
        }
    }
}
