/*
 * Shows the app's alerts, progress dialogs and one notification. createAlert builds OK-only
 * alerts. When the context belongs to a finishing activity, it reports an error with the call
 * stack and returns a dialog that never shows. showProgressDialog records the dialog it shows in
 * the shared progressDialog field, and dismiss closes and clears that record. buildNotification
 * makes a builder whose tap relaunches the app; showNotification and cancelNotification post and
 * remove it under one fixed ID.
 */
package app.core

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import app.DraviNoApp
import contexts.ContextUtils
import ch.laregione.app.R
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import logging.Logger

object AppDialogs {

    /** The progress dialog [showProgressDialog] showed last, until [dismiss] closes it. */
    private var progressDialog: ProgressDialog? = null

    /** Closes the progress dialog shown last by [showProgressDialog], if it still shows. */
    fun dismiss() {
        // The record is cleared before dismissing, so a throw below leaves no stale dialog and a
        // second call returns at once.
        val dialog = progressDialog ?: return
        progressDialog = null
        try {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: IllegalArgumentException) {
            // The dialog's window is gone with its activity.
            Logger.d(e)
        }
    }

    /**
     * Builds, but does not show, an alert whose OK button only dismisses it. i is a theme resource
     * ID, and -1 means the context's default theme. A context that resolves to no activity takes
     * the normal branch.
     */
    fun createAlert(context: Context, i: Int, title: String, message: String): AlertDialog {
        val activity = ContextUtils.Lookup.find(context)
        return when {
            (activity?.isFinishing == true) -> {
                val stackTrace = try {
                    Thread.currentThread().stackTrace
                } catch (e: Exception) {
                    Logger.d(e)
                    null
                }
                val stackInfo = StringBuilder("")
                stackTrace?.forEach {
                    stackInfo.append(it.className + " Method " + it.methodName + " Line=" + it.lineNumber)
                }
                val exception = RuntimeException("Trying to show alert withing closed activity. $title $message $context Stack: $stackInfo")
                Logger.d(exception)
                DraviNoApp.getExistingInstance().errorReporter.onError(exception)
                // Returned dialog never shows, since its activity is already finishing
                object : AlertDialog(context) {
                    override fun show() {
                    }
                }
            }

            else -> {

                val builder = if (i == -1) {
                    AlertDialog.Builder(context)
                } else {
                    AlertDialog.Builder(context, i)
                }
                builder.setTitle(title)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.btn_ok) { dialog, _ -> dialog.dismiss() }
                builder.create()

            }
        }
    }
    fun createSimpleAlert(context: Context, title: String, message: String): AlertDialog {
        return createAlert(context, -1, title, message)
    }

    /** Logs [error] and shows its message in an OK-only alert over the activity in front (none shows without one). */
    fun alertException(error: Throwable) {
        Logger.d(error)
        val activity = tracking.ActivityMonitor.instance.currentActivity ?: return
        // Falls back to the connection-error text when the error has no message.
        val message = error.message ?: activity.getString(R.string.error_connection)
        createSimpleAlert(activity, activity.getString(R.string.error_dialog_title), message).show()
    }

    /**
     * Posts under the fixed ID 11044, so each call replaces the last notification, with no deep
     * link attached.
     */
    fun showNotification(context: Context, title: String, text: String) {
        val builder = buildNotification(context, null, title, text, "com.evsanor.dravino.android.channel")
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(11044, builder.build())
    }

    fun cancelNotification(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(11044)
    }

    fun buildNotification(
        context: Context,
        deepLink: DeepLinkItem.MyLibrary?,
        title: String?,
        text: String,
        notificationChannelId: String
    ): NotificationCompat.Builder {
        val intent: Intent = DraviNoApp.getExistingInstance().router.createLaunchIntent()
        // Assignment drops any flags the router set, and data is cleared, so only the deep-link
        // extra names a target.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.data = null
        intent.action = Intent.ACTION_VIEW
        deepLink?.let {
            intent.putExtra("openDeeplink", deepLink)
        }

        // Extras don't count when the system matches pending intents, so the request code, the
        // link's hash or 0, keeps links apart.
        val pendingIntent = PendingIntent.getActivity(
            context, deepLink?.hashCode() ?: 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        return NotificationCompat.Builder(context.applicationContext, notificationChannelId)
            .setSmallIcon(R.drawable.ic_icon_notify)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text).setBigContentTitle(title))
            .setColor(context.resources.getColor(R.color.dravino_main_green, null))
            .setContentTitle(title)
            .setAutoCancel(true)
            .setContentText(text)
            .setContentIntent(pendingIntent)
    }

    /**
     * Shows a cancelable, untitled progress dialog and records it for dismiss(). A later call
     * replaces the record, so dismiss() reaches only the newest dialog.
     */
    fun showProgressDialog(
        context: Context,
        message: CharSequence?,
        indetermanant: Boolean,
        cancelListener: DialogInterface.OnCancelListener?): ProgressDialog {
        try {
            val themeWrapper = ContextThemeWrapper(context, R.style.Theme_Dravino_Info_Dialog_Alert)
            return SafeProgressDialog(themeWrapper).apply {
                setTitle("")
                setMessage(message)
                isIndeterminate = indetermanant
                setCancelable(true)
                setOnCancelListener(cancelListener)
                // Set only after show() returns, so a dialog that failed to show is never
                // recorded.
                show()
                progressDialog = this
            }
        } catch (ex: Throwable) {
            Logger.d(ex)
            // On failure the caller still gets a dialog, built on the plain context, neither shown
            // nor recorded.
            return DismissSafeProgressDialog(context)
        }
    }
}
