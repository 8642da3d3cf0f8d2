/*
 * Runs startup work for the app object. It logs the version, enables WebView cookies, schedules
 * cache cleanup ten seconds later, creates any missing notification channels and sets the default
 * channel for Google Play services notifications. StartupCleanupTask deletes old files under the
 * cache root, removes files older than seven days from the temp and store_thumbnail cache
 * directories, and cleans old issues.
 */
package app.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.webkit.CookieManager
import app.DraviNoApp
import app.storage2.CacheCleaner
import ch.laregione.app.R
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Calendar
import logging.Logger
import app.analytics2.UiHelper

object AppStarter
{
	@JvmStatic
	fun initApp(instance: DraviNoApp)
	{
		val message = "Started version ${instance.deviceId.versionName}"
		val context = instance.appContext
		Logger.tag(context.getString(R.string.app_name))
		Logger.info(message)
		// A failure here is only logged, so the rest of startup still runs.
		try
		{
			CookieManager.getInstance().setAcceptCookie(true)
			CookieManager.setAcceptFileSchemeCookies(true)
		}
		catch (ex: Throwable)
		{
			Logger.error(ex)
		}

		// Must come before mainHandler is read below.
		UiHelper.ensureMainHandler()
		// The 10000 ms delay keeps cleanup out of startup. The runnable itself only hands the task
		// to TaskRunner.
		val task = Runnable {
			TaskRunner.instance.execute(StartupCleanupTask())
		}
		val handler = UiHelper.mainHandler
		handler.postDelayed(task, 10000L)

		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
		if (notificationManager != null)
		{
			// Each channel is created only when its id is not registered yet. The four channels
			// differ in name string and importance, and two of them set a light colour.
			if (notificationManager.getNotificationChannel("com.evsanor.dravino.android.channel") == null)
			{
				notificationManager.createNotificationChannel(
					NotificationChannel(
						"com.evsanor.dravino.android.channel",
						context.getString(R.string.general),
						NotificationManager.IMPORTANCE_DEFAULT).apply {
						enableLights(true)
						lightColor = context.getColor(R.color.dravino_main_green)
					})
			}
			if (notificationManager.getNotificationChannel("com.evsanor.dravino.android.channel_radio") == null)
			{
				notificationManager.createNotificationChannel(
					NotificationChannel(
						"com.evsanor.dravino.android.channel_radio",
						context.getString(R.string.btn_listen),
						NotificationManager.IMPORTANCE_LOW))
			}
			if (notificationManager.getNotificationChannel("com.evsanor.dravino.android.channel_download") == null)
			{
				notificationManager.createNotificationChannel(
					NotificationChannel(
						"com.evsanor.dravino.android.channel_download",
						context.getString(R.string.btn_downloading),
						NotificationManager.IMPORTANCE_LOW))
			}
			if (notificationManager.getNotificationChannel("com.evsanor.dravino.android.channel_breaking_news") == null)
			{
				notificationManager.createNotificationChannel(
					NotificationChannel(
						"com.evsanor.dravino.android.channel_breaking_news",
						context.getString(R.string.breaking_news),
						NotificationManager.IMPORTANCE_HIGH).apply {
						lightColor = context.getColor(R.color.dravino_main_green)
					})
			}
		}

		// This runs even when no NotificationManager was found, and it points at the general
		// channel id used above.
		GoogleApiAvailability.getInstance().setDefaultNotificationChannelId(context, "com.evsanor.dravino.android.channel")
	}

	class StartupCleanupTask: TaskRunner.ManagedTask()
	{
		override fun run()
		{
			StorageUtils.deleteOldFiles(StorageUtils.getCacheRoot())

			// Each cleanup step has its own try, so a failure is reported and the following steps
			// still run.
			try
			{
				// The cutoff is the current time minus seven days, passed as epoch milliseconds.
				val calendar = Calendar.getInstance()
				calendar.add(Calendar.DAY_OF_MONTH, -7)
				CacheCleaner.deleteOlderThan(StorageUtils.getCacheDir("temp"), calendar.timeInMillis)
			}
			catch (t: Throwable)
			{
				Logger.report(t)
			}

			try
			{
				CacheCleaner.cleanOldIssues()
			}
			catch (t: Throwable)
			{
				Logger.report(t)
			}

			try
			{
				val calendar = Calendar.getInstance()
				calendar.add(Calendar.DAY_OF_MONTH, -7)
				CacheCleaner.deleteOlderThan(StorageUtils.getCacheDir("store_thumbnail"), calendar.timeInMillis)
			}
			catch (t: Throwable)
			{
				Logger.report(t)
			}
		}
	}
}
