/*
 * Checks for an app update on construction and starts an update flow at most once per four-day
 * window. The success callback of requestUpdateInfo picks flow type 1 or 0 from the reported
 * priority and staleness, and from which flow types return an intent. The same object is
 * registered as install state listener: status 5 shows a failure snackbar and logs the error code,
 * and status 11 offers a restart that calls completeUpdate. Snackbars attach to the activity's
 * R.id.title view, so that view must exist in the layout.
 */
package app.core

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.DraviNoApp
import appupdate.UpdateInfo
import appupdate.UpdateManager
import appupdate.UpdateManagerFactory
import appupdate.UpdateOptions
import ch.laregione.app.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import install.InstallEvent
import install.InstallStateListener
import logging.Logger

class AppUpdateManager constructor(val activity: Activity) : InstallStateListener {

    private val preferences = DraviNoApp.getExistingInstance().userSettings
    /**
     * Falls back to the activity itself when applicationContext is null.
     */
    val updateManager: UpdateManager = UpdateManagerFactory.create(activity.applicationContext ?: activity)
    val updateRequestCode: Int = 500
    /**
     * Four days in milliseconds: 4 × 86,400,000 = 345,600,000, which fits in an Int.
     */
    private val askIntervalMillis: Int = 4 * 24 * 60 * 60 * 1000
    /**
     * Day threshold compared with stalenessDays when choosing flow type 1 for lower-priority
     * updates.
     */
    private val minUpdatePriority: Int = 20

    private var updateType: Int = 0

    init {
        val task = updateManager.requestUpdateInfo()
        task.addOnSuccessListener(TaskSuccessAdapter { o ->
            val result = o as UpdateInfo
            if (NetworkUtils.isConnected()) {
                val sharedPrefs = preferences.mainPrefs
                // A stored 0 means the user was never asked. Otherwise more than askIntervalMillis
                // must have passed since the last ask.
                if (sharedPrefs.getLong("update_version_last_time_ask", 0) == 0L
                        || System.currentTimeMillis() - sharedPrefs.getLong("update_version_last_time_ask", 0) > askIntervalMillis) {

                    if (result.availability == 2) {
                        // The ask time is saved before any flow starts, so the four-day wait
                        // applies even when neither flow type has an intent.
                        sharedPrefs.edit().putLong("update_version_last_time_ask", System.currentTimeMillis()).apply()

                        // A priority above 3 prefers type 1 and falls back to type 0. If neither
                        // has an intent, nothing starts.
                        if (result.priority > 3) {
                            if (result.intentFor(UpdateOptions.of(1)) != null) {
                                startUpdate(this, result, 1)
                            } else if (result.intentFor(UpdateOptions.of(0)) != null) {
                                startUpdate(this, result, 0)
                            }
                        } else {
                            val p = result.stalenessDays
                            val i = minUpdatePriority
                            // A lower priority uses type 1 only when staleness is known, is at
                            // least 20 and type 1 has an intent. Example: staleness 25 gives type
                            // 1, while staleness 5 or null gives type 0 if that type is available.
                            if (p == null || p < i || result.intentFor(UpdateOptions.of(1)) == null) {
                                if (result.intentFor(UpdateOptions.of(0)) != null) {
                                    startUpdate(this, result, 0)
                                }
                            } else {
                                startUpdate(this, result, 1)
                            }
                        }
                    }
                }
            }
        })

        updateManager.registerListener(this)
    }

    companion object {
        @JvmStatic
        fun startUpdate(manager: AppUpdateManager, info: UpdateInfo, type: Int) {
            manager.updateManager.startUpdateFlow(info, type, manager.activity, manager.updateRequestCode)
            manager.updateType = type
        }
    }

    override fun onStateUpdate(state: InstallEvent) {
        val cancelText = "Update installation failed with result code: "
        when(state.status()) {
            5 -> {
                val rootView = activity.findViewById<View>(R.id.title)
                // The snackbar view's first child is cast to SnackbarContentLayout to make the
                // message text white.
                Snackbar.make(rootView, rootView.resources.getText(R.string.update_failed), Snackbar.LENGTH_INDEFINITE).apply {
                    ((this.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.setTextColor(Color.WHITE)
                }.show()

                Logger.errorMessage("$cancelText${state.errorCode()}")
            }
            11 -> {
                // After the update is downloaded, ask the user to restart the app.
                showUpdateDownloadedSnackbar()
            }
        }
    }

    fun showUpdateDownloadedSnackbar()
    {
        val rootView = activity.findViewById<View>(R.id.title)
        val snackbar = Snackbar.make(rootView, rootView.resources.getText(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE).apply {
            val listener = View.OnClickListener { _ ->
                updateManager.completeUpdate()
            }
            // The snackbar is LENGTH_INDEFINITE, so it stays until the user taps restart, which
            // calls completeUpdate.
            setAction(context.getText(R.string.restart), listener )
            ((this.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.WHITE)
        }
        snackbar.show()
    }
}
