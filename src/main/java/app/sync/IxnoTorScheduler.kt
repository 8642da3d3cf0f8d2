/*
 * Turns the user's auto-delivery preference into a WorkManager schedule for the sync worker.
 */
package app.sync

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.DraviNoApp
import com.evsanor.dravino.android.core.ixnotor.manager.DQSyncWorker
import java.util.concurrent.TimeUnit

/**
 * Manages scheduling and canceling of the auto-delivery worker
 * based on user settings.
 */
object IxnoTorScheduler {

    /**
     * Reads the auto_delivery flag, which defaults to false, and keeps the single job named
     * sync_work in line with it; call this again after the setting changes.
     */
    fun scheduleSync(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val app = DraviNoApp.getExistingInstance()
        val isAutoEnabled = app.getUserSettings().mainPrefs.getBoolean("auto_delivery", false)

        if (isAutoEnabled) {
            val workRequest = PeriodicWorkRequest.Builder(DQSyncWorker::class.java, 1L, TimeUnit.HOURS).build()

            // The job runs hourly, and REPLACE swaps any schedule already under this name for the
            // new request.
            workManager.enqueueUniquePeriodicWork(
                "sync_work",
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
        } else {
            workManager.cancelUniqueWork("sync_work")
        }
    }
}
