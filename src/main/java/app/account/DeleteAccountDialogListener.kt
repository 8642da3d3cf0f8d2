package app.account

import android.app.ProgressDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.DraviNoApp
import ch.laregione.app.R
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.net.RestRequest
import z00.g_2 as ActionSource
import z00.a_2 as AndThenCompletable
import z00.k_2 as SingleCompletable
import y00.f_2 as ActionObserver
import provider.SubscriptionActionTask
import schedulers.WorkerPools
import io.reactivex.android.schedulers.AndroidSchedulers as UiScheduler

/**
 * Confirms account deletion, then refreshes subscriptions and dismisses the progress dialog.
 */
class DeleteAccountDialogListener(private val owner: MoreFragment,
                                  private val activity: FragmentActivity,
                                  private val service: Service) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        if (!owner.isFinishing) {
            di.dismiss()
            val dlg = ProgressDialog.show(activity,
                    "",
                    DraviNoApp.getExistingInstance().appContext.getText(R.string.dlg_processing))
            // execute() only builds the call: the DELETE runs on the io scheduler once the chain
            // below is subscribed, off the UI thread.
            val response = RestRequest(service, "v1/accounts/current")
                    .apply { method = "DELETE" }.execute()
            // The subscription task starts only after the delete response completes.
            val completable = AndThenCompletable(SingleCompletable(response),
                    ActionSource(SubscriptionActionTask(service, 1))).subscribeOn(WorkerPools.background)
                    .observeOn(UiScheduler.mainThread())
            // Dismissal and clearing the router stack happen only when the whole chain finishes.
            // A failure only closes the progress dialog.
            val observer = ActionObserver({ _: Throwable -> dlg.dismiss() }, DismissDialogRunnable(owner, dlg))
            completable.subscribe(observer)
            owner.disposables.add(observer)
        }
    }
}
