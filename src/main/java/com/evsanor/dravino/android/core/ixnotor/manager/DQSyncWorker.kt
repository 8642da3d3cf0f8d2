package com.evsanor.dravino.android.core.ixnotor.manager

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.sync.DownloadTask

import app.DraviNoApp
import app.core.NetworkUtils
import app.download.Issue
import app.download.MyLibraryCatalog
import app.download3.DownloadManager
import app.download3.DownloadNotifier

import com.evsanor.dravino.android.core.Service

import openbook.IssueComparator

class DQSyncWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams)
{
    val deliveryTracker = DraviNoApp.existingInstance.downloadManager
    val statusStore = DownloadNotifier()

    /**
     * This blocks the worker thread until every started edition stops being active.
     */
    override fun doWork(): Result 
    {
        val prefs = DraviNoApp.existingInstance.userSettings.mainPrefs
    
        val ixnoTor = prefs.getBoolean("auto_delivery", false)
    
        if (ixnoTor) {
            val catalog = DraviNoApp.existingInstance.myLibraryCatalog
        
            // Sync every service unless a sync is already running
            if (!MyLibraryCatalog.isSyncing) {
                MyLibraryCatalog.isSyncing = true
                val services = catalog.core.getServices()
                if (!services.isEmpty()) {
                    for (service: Service in services) {
                        catalog.syncWithServer(service, ArrayList(), ArrayList(), true)
                    }
                }
                MyLibraryCatalog.isSyncing = false
            }

			// Works on a copy so the list can be sorted and walked while the service changes its
			// own items.
			val sortedEditions: ArrayList<Issue?> = DraviNoApp.existingInstance.myLibraryCatalog.getItemsCopy()
			sortedEditions.sortWith(IssueComparator(0))
			for (item in sortedEditions) {
				if (item == null || item.isCancelled) {
					continue
				}

				// Offline, editions that are not visible are cancelled instead of being started.
				if (DraviNoApp.existingInstance.userSettings.isAutoDownloadEnabled && !NetworkUtils.isOnline && !item.isVisible) {
					item.cancelDownload()
					continue
				}
                item.cacheManager = DownloadTask(item, this, applicationContext)

				// Only items with flag bit 0x1000 are started; the rest are just marked dirty.
				if ((item.flags.get() and 0x1000) != 0) {
					item.startDownload()
				} else {
					item.setDirty(true)
				}
			}
			// Wait while any edition is still active
			do {
				// Polls once a second while an edition's download runs and has not finished; cancelled
				// editions, an in-progress bit that no running download holds, and a download of an
				// edition not on screen that a metered network holds back, do not keep it going.
				var isActive = false
				for (item in sortedEditions) {
					if (item == null) continue
					val running = deliveryTracker.getRunning(item)
					if (running != null && !running.hasDownloadFlag() && !item.isCancelled && (running.isVisible || !NetworkUtils.isMetered())) {
						isActive = true
						break
					}
				}
				Thread.sleep(1000)
			} while (isActive)
		}
        
        return Result.success()
    }
}
