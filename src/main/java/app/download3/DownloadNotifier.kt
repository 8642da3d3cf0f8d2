/*
 * Posts the Android notifications for issue downloads: one ongoing progress notification under the
 * fixed id 101 that covers every active download, and a per-issue "ready" notification keyed by
 * the hash of the issue id. The progress builder is cached in a field, built on the first update
 * and dropped once nothing is downloading, so the next download starts with a fresh builder. Each
 * update rescans the download manager's issues. onIssueUpdate cancels an issue's ready
 * notification and then refreshes the progress. The group keys for both kinds come from
 * getChannelSuffix.
 */
package app.download3

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.DraviNoApp
import app.download.Issue
import app.feed.FeedViewHolderFactory
import app.image.TopCropTransformation
import ch.laregione.app.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.dravino.android.deeplinking.DeepLinkItem
import timber.log.Timber
import java.util.Locale

class DownloadNotifier {

	/**
	 * Shared progress builder; null means no progress notification is currently built, and the
	 * else branch of the update resets it.
	 */
	@Volatile
	private var notificationBuilder: NotificationCompat.Builder? = null

	/**
	 * Synchronized so concurrent updates cannot interleave building, posting and cancelling on the
	 * shared builder.
	 */
	@Synchronized
	fun updateDownloadNotification(context: Context) {
		try {
			val notificationManager =
				context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

			if (notificationBuilder == null) {
				val newsstandIntent = DraviNoApp.getExistingInstance().router.createDefaultIntent().apply {
					putExtra("openDeeplink", DeepLinkItem.MyLibrary())
					action = "OPEN LIBRARY"
				}
				// Request code 101 matches the progress notification id; the intent is only
				// created when the builder is rebuilt.
				val pendingIntent = PendingIntent.getActivity(
					context, 101, newsstandIntent,
					PendingIntent.FLAG_IMMUTABLE
				)

				// With fingerprint security available, no content intent is set, so tapping the
				// notification opens nothing.
				val isFingerprintAvailable = DraviNoApp.getExistingInstance().getAppConfiguration()
					.security.isFingerprintAvailable
				notificationBuilder = NotificationCompat.Builder(
					context,
					CHANNEL_ID
				)
					.setContentTitle(context.getString(R.string.pr_downloading_notification_text))
					.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentIntent(if (isFingerprintAvailable) null else pendingIntent)
					.setOngoing(true)
					.setOnlyAlertOnce(true)
					.setGroup(getChannelSuffix(NOTIFICATION_ISSUE_DOWNLOADING))
			}

			val contentText = StringBuilder()

			val allIssue = DraviNoApp.getExistingInstance().getDownloadManager().getIssues()

			// Each issue adds 100 to the maximum; the progress is the sum of the issues' percentages.
			var localizedFileSize = 0
			var fileSizeToDownload = 0
			var issueCount = 0
			for (issue in allIssue) {
				// Only issues that are in progress, not deleted and without the download flag are
				// counted.
				if (issue.isInProgress()
					&& !issue.isDeleted
					&& !issue.hasDownloadFlag()
				) {
					if (issueCount > 0) {
						contentText.append(", ")
					}

					// Example: two issues at 40% and 70% give max 200, progress 110, text "A, B"
					// and number 2.
					localizedFileSize += issue.getDownloadPercent()
					fileSizeToDownload += 100

					issueCount++

					contentText.append(issue.title)
				}
			}

			// When every counted issue has reached 100 (e.g. 200 of 200) or none is counted, the
			// else branch removes the notification.
			if (fileSizeToDownload > 0 && localizedFileSize < fileSizeToDownload && issueCount > 0) {
				notificationBuilder?.run {
					setProgress(fileSizeToDownload, localizedFileSize, false)
					setContentText(contentText.toString())
					setNumber(issueCount)
				}

				notificationManager?.notify(
					101,
					notificationBuilder?.build()
				)
			} else {
				// Dropping the builder makes the next download rebuild the title, intent and
				// group.
				notificationBuilder = null
				notificationManager?.cancel(101)
			}
		} catch (e: NullPointerException) {
			Timber.d(e)
		}

	}

	/**
	 * An issue was opened for the first time: its "downloaded" notification has done its job and
	 * is removed, and the progress notification is brought up to date.
	 */
	fun onIssueUpdate(issue: Issue) {
		val context = DraviNoApp.getExistingInstance().appContext
		val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
		manager?.cancel(issue.getIssueId().hashCode())
		updateDownloadNotification(context)
	}

	companion object {

		@JvmStatic
		fun showDownloadNotification(context: Context, issue: Issue) {
			// The flag is set after posting, so each issue is announced once.
			if (issue.isNotified) {
				return
			}

			val catalogManager = DraviNoApp.getExistingInstance().getAppDialogs()
			val notificationsCenter = DraviNoApp.getExistingInstance().appContext

			val deeplink = DeepLinkItem.MyLibrary(issue.cid)

			val title = issue.title
			val description = issue
					.issueDate
					.getIssueDateString(context.getString(R.string.date_format_1), Locale.getDefault())

			val notificationBuilder = catalogManager.buildNotification(
				notificationsCenter,
				deeplink,
				title,
				description,
				CHANNEL_ID
			)

			// Image loading is optional: any failure is logged and the notification is posted
			// without images.
			try {
				val dimens = FeedViewHolderFactory.dpToPx(64)

				val thumbnailUri = issue.getThumbnailUrl()
				// get() blocks the calling thread until the bitmap is loaded.
				val bitmap = Glide.with(context)
					.asBitmap()
					.load(thumbnailUri)
					.submit(dimens, dimens)
					.get()

				notificationBuilder.setLargeIcon(bitmap)

				val dimensBig = FeedViewHolderFactory.dpToPx(450)

				var imageUri = issue.getPageImageUrl(dimensBig)
				// Falls back to the thumbnail when no page image URL is available.
				if (TextUtils.isEmpty(imageUri)) {
					imageUri = issue.getThumbnailUrl()
				}

				// Big picture is 450 by 225 dp, cropped from the top.
				val bitmapBig =
					Glide.with(context)
					.asBitmap()
					.load(imageUri)
					.apply(
                            RequestOptions().transform(TopCropTransformation()))
					.submit(dimensBig, dimensBig / 2)
					.get()

				val bigPictureStyle = NotificationCompat.BigPictureStyle()
					.bigPicture(bitmapBig)
				notificationBuilder.setStyle(bigPictureStyle)
			} catch (t: Throwable) {
				Timber.d(t)
			}

			val contentIntent = DraviNoApp.getExistingInstance()
				.router.createIssueIntent(issue)
			contentIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			contentIntent.action = Intent.ACTION_VIEW

			// Using the issue id hash as request code keeps each issue's PendingIntent distinct;
			// FLAG_ONE_SHOT lets it fire once.
			val resultPendingIntent = PendingIntent.getActivity(
				context, issue.getIssueId().hashCode(),
				contentIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
			)

			val openString = context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault())
			val action = NotificationCompat.Action(
				0, openString,
				resultPendingIntent
			)

			notificationBuilder.addAction(action)

			notificationBuilder.setContentIntent(
				resultPendingIntent)
			notificationBuilder.setAutoCancel(
				true
			)

			notificationBuilder.setGroup(getChannelSuffix(NOTIFICATION_ISSUE))

			val mNotifyMgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			mNotifyMgr.notify(
				issue.getIssueId().hashCode(),
				notificationBuilder.build()
			)

			// Set only after posting, so a failed notify leaves the issue eligible for another
			// attempt.
			issue.isNotified = true
			issue.isFirstOpen = false
		}

		/**
		 * Group key is the app id plus a suffix, e.g. type 2 gives appId + ".downloading"; unknown
		 * types get ".default".
		 */
		fun getChannelSuffix(type: Int) =
			DraviNoApp.getExistingInstance().getAppConfiguration().appId +
					when (type) {
						NOTIFICATION_ISSUE_DOWNLOADING -> DOWNLOADING_SUFFIX
						NOTIFICATION_ISSUE -> ISSUE_SUFFIX
						else -> DEFAULT_SUFFIX
					}

		private const val CHANNEL_ID = "com.evsanor.dravino.android.channel_download"

		private val NOTIFICATION_ISSUE = 1
		private val NOTIFICATION_ISSUE_DOWNLOADING = 2

		private val DEFAULT_SUFFIX = ".default"
		private val DOWNLOADING_SUFFIX = ".downloading"
		private val ISSUE_SUFFIX = ".issue"
	}
}
