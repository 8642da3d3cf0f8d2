/*
 * Decides whether an issue may be opened and then runs the given action. When expiration checks
 * are enabled and the issue has expired or the device clock was set back, it reloads the issue in
 * the background while a progress indicator shows. It then either submits an order through an
 * order controller, whose finish callback runs the action, or runs the action directly. When
 * offline, it shows a dialog instead. isOfflineTimeValid and saveLastTime share the "_" entry of
 * the "lasttime" preferences, and saveLastTime only ever moves that entry forward.
 */
package app.core

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.DraviNoApp
import app.article3.BaseActivity
import app.catalog3.BackgroundTaskCallable
import app.download.Issue
import app.settings.MultiButtonDismissListener
import ch.laregione.app.R
import com.evsanor.dravino.android.core.analytics.customprofiles.ConsumerAdapter
import com.evsanor.dravino.android.core.net.exception.ResponseException
import io.reactivex.internal.disposables.DisposableContainer as CompositeDisposable
import logging.Logger
import observers.BiConsumerObserver
import progress.ProgressTransformer
import io.reactivex.internal.operators.single.SingleFromCallable as CallableSingle
import e10.i_2 as ErrorCallbackSingle
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import java.util.Calendar
import kotlin.math.max

object AccessPermissions
{
    @JvmStatic
    fun checkAccess(activity: Activity, disposable: CompositeDisposable?, newspaper: Newspaper, action: () -> Unit)
    {
        // Anything that is not an Issue returns here without running the action.
        val issue = newspaper as? Issue ?: return

        if (DraviNoApp.getExistingInstance().appConfiguration.access.expirationCheckEnabled)
        {
            // A null expiration date counts as not expired, because the ?. call yields null rather
            // than true.
            if (issue.expirationDate?.before(Calendar.getInstance().time) == true || isOfflineTimeValid(activity))
            {
                if (NetworkUtils.isConnected())
                {
                    // The load runs on the io scheduler and its result arrives on the main thread,
                    // where the dialogs and the order controller below must run.
                    val checkPermission = CallableSingle(BackgroundTaskCallable(issue, 1))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(Schedulers.mainThread())
                            .compose(ProgressTransformer(activity))
                    val loggedCheck = ErrorCallbackSingle(checkPermission, ConsumerAdapter(18, {t->
                                Logger.tag("checkAccessPermission")
                                Logger.error(t as Throwable) }))
                    // The callback gets the loaded issue or an error. The expiry is checked again
                    // on the loaded copy rather than on the issue passed in.
                    val observer = BiConsumerObserver(BiConsumerAdapter({ t1, t2 ->
                                        val loadedIssue = t1 as Issue?
                                        val error = t2 as Throwable?
                                        loadedIssue?.let {
                                            if (it.expirationDate?.before(Calendar.getInstance().time) == true || isOfflineTimeValid(activity)) {
                                                val app = DraviNoApp.getExistingInstance()
                                                // activity must be a BaseActivity here or the cast
                                                // throws. The order takes cid and date from the
                                                // original newspaper but the service named by the
                                                // loaded issue.
                                                app.createOrderController(activity as BaseActivity).apply {
                                                    publicationId = newspaper.cid
                                                    issueDate = newspaper.issueDate
                                                    service = DraviNoApp.getExistingInstance().serviceManager.findService(it.serviceName)
                                                    finishCallback = OrderHelper.DismissCallback { action() }
                                                    submitOrder()
                                                }
                                            } else
                                                action()
                                        }

                                        // Every error is logged. Only a ResponseException with a
                                        // non-empty message reaches the user, and action is not
                                        // run on any error.
                                        if (error != null) {
                                            Logger.tag("checkAccessPermission")
                                            Logger.error(error)
                                            if (error is ResponseException) {
                                                if (error.message != null && error.message!!.isNotEmpty()) {
                                                    val alert = AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert)
                                                    alert.setMessage(error.message)
                                                    alert.setPositiveButton(R.string.btn_ok, OkButtonListener())
                                                    alert.show()
                                                }
                                            }
                                        }
                                    }, 0))
                    loggedCheck.subscribe(observer)
                    // Adding the observer lets the caller's container dispose the pending check.
                    // With a null container the subscription is not tracked.
                    disposable?.add(observer)
                }
                else
                {
                    val alert = AlertDialog.Builder(activity, R.style.Theme_Dravino_Info_Dialog_Alert)
                    alert.setMessage(R.string.read_expired_offline)
                    alert.setPositiveButton(R.string.btn_ok, MultiButtonDismissListener(2))
                    alert.show()
                }
                // This return means that, for an expired issue, action runs only later through the
                // callback or the order, never right away.
                return
            }
        }

        action()
    }

    // The saved time only lies ahead of the current time when the clock was turned back.
    @JvmStatic
    fun isOfflineTimeValid(context: Context): Boolean
    {
            val offTimePref = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
            // A missing entry defaults to the current time, which cannot exceed the later
            // currentTimeMillis call, so a first run returns false. Example: saved 5000 and now
            // 4000 gives true.
            val lasttime = offTimePref.getLong("_", System.currentTimeMillis())

            return lasttime > System.currentTimeMillis()
    }

    @JvmStatic
    fun saveLastTime(context: Context)
    {
        val editor = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).edit()
        // Stores the larger of the saved time and the current time. Example: saved 5000 and now
        // 4000 keeps 5000, so isOfflineTimeValid stays true until the clock passes 5000.
        val lastTime = max(context.getSharedPreferences("lasttime", Context.MODE_PRIVATE).getLong("_", System.currentTimeMillis()), System.currentTimeMillis())

        editor.putLong("_", lastTime).apply()
    }

}
