package app.media

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import app.DraviNoApp
import app.bridge.CatalogRepository
import app.feed.items.ArticleFeedItem
import ch.laregione.app.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The radio: the media session that reads an issue's (or a feed's) articles aloud, and the browse
 * tree of MediaTree for media clients (the app's radio screen, Android Auto). Issues and feeds
 * start playing through the session's "play from media id" and commands (RadioSessionConnector);
 * while playing, the service runs in the foreground with a notification on the radio channel.
 */
class RadioService : MediaBrowserServiceCompat() {

    private lateinit var session: MediaSessionCompat
    private lateinit var mediaTree: MediaTree
    private lateinit var connector: RadioSessionConnector
    private val disposables = CompositeDisposable()
    private var foreground = false

    override fun onCreate() {
        super.onCreate()
        val app = DraviNoApp.getExistingInstance()
        session = MediaSessionCompat(this, TAG)
        sessionToken = session.sessionToken
        mediaTree = MediaTree(
            this,
            app.newspaperDao,
            app.myLibraryCatalog,
            CatalogRepository(),
            app.serviceManager,
            app.appConfiguration,
            { error -> Logger.logError(error) },
            disposables,
        )
        connector = RadioSessionConnector(
            this,
            session,
            app.radioIssueRepository,
            mediaTree,
            app.analytics,
            onStopRequested = { stopPlayback() },
            notificationSupplier = { buildNotification() },
            notificationConsumer = { showInForeground(it) },
            onPaused = { leaveForeground() },
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Media buttons (headset, notification) reach the session through this intent.
        MediaButtonReceiver.handleIntent(session, intent)
        return START_NOT_STICKY
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(ROOT_ID, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        val state = mediaTree.loadStates[parentId]
        if (mediaTree.itemsByParent[parentId] != null && state != MediaTree.STATE_LOAD_IN_PROGRESS) {
            result.sendResult(children(parentId))
            return
        }
        // Not loaded yet: the answer is sent once the tree reports the parent completed or failed.
        result.detach()
        synchronized(mediaTree.loadCallbacks) {
            val previous = mediaTree.loadCallbacks[parentId]
            mediaTree.loadCallbacks[parentId] = { completed ->
                mediaTree.loadCallbacks.remove(parentId)
                previous?.invoke(completed)
                result.sendResult(if (completed) children(parentId) else null)
            }
        }
        if (parentId.contains('|') && state != MediaTree.STATE_LOAD_COMPLETED) {
            loadIssue(parentId)
        }
        // Loaded when asked for: the root's load marks the folder in progress, also when it ends after the stories are in.
        if (parentId == MediaTree.ID_TOP_STORIES) {
            if (mediaTree.itemsByParent[parentId] == null) loadTopStories() else mediaTree.setLoadState(MediaTree.STATE_LOAD_COMPLETED, parentId)
        }
    }

    /** The children of [parentId]: issues are browsable (their articles), everything below them playable. */
    private fun children(parentId: String): MutableList<MediaBrowserCompat.MediaItem> =
        mediaTree.itemsByParent[parentId].orEmpty().map { metadata ->
            val id = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: ""
            val browsable = id in mediaTree.rootIds || id == MediaTree.ID_TOP_STORIES ||
                (id.contains('|') && id.count { it == '|' } == 1)
            MediaBrowserCompat.MediaItem(
                metadata.description,
                if (browsable) MediaBrowserCompat.MediaItem.FLAG_BROWSABLE else MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
            )
        }.toMutableList()

    /**
     * Top stories of the home feed, for the "top stories" folder. The feed keeps the articles it fetches (its
     * playlist plays them); a failed load tells the waiting client.
     */
    private fun loadTopStories() {
        val onError = ErrorHandler(mediaTree)
        disposables.add(
            (mediaTree.topStoriesFeed.fetchItems() as io.reactivex.Observable<List<app.feed.items.FeedItem>>)
                .map { items -> items.filterIsInstance<ArticleFeedItem>().map { it.article } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ TopStoriesLoader(mediaTree).invoke(it) }, {
                    onError.invoke(it)
                    mediaTree.setLoadState(MediaTree.STATE_LOAD_FAILED, MediaTree.ID_TOP_STORIES)
                })
        )
    }

    /** The articles of the issue "cid|yyyyMMdd" (of today's issue for "cid|"), by section, from the radio version of the issue. */
    private fun loadIssue(mediaId: String) {
        val parts = mediaId.split('|')
        val date = try {
            SimpleDateFormat("yyyyMMdd", Locale.US).parse(parts.getOrNull(1) ?: "")
        } catch (e: Exception) {
            // A title whose latest issue date is not known yet: today's edition, the one the
            // session plays for it (RadioSessionConnector).
            Date()
        }
        val service = DraviNoApp.getExistingInstance().serviceManager.defaultService
        mediaTree.setLoadState(MediaTree.STATE_LOAD_IN_PROGRESS, mediaId)
        val onLoaded = MultiTaskLambda(0, mediaTree, mediaId)
        disposables.add(
            DraviNoApp.getExistingInstance().radioIssueRepository.loadRadioIssue(parts[0], date, service)
                .subscribe({ onLoaded.invoke(it) }, { error ->
                    ErrorLogger(mediaTree).invoke(error)
                    mediaTree.setLoadState(MediaTree.STATE_LOAD_FAILED, mediaId)
                })
        )
    }

    private fun buildNotification(): Notification? {
        val controller = session.controller
        val metadata = controller.metadata ?: return null
        val playing = controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        val description = metadata.description
        val toggle = if (playing) {
            NotificationCompat.Action(
                R.drawable.ic_pause_white_24dp, getString(R.string.radio_pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PAUSE),
            )
        } else {
            NotificationCompat.Action(
                R.drawable.ic_play_arrow_white_24dp, getString(R.string.radio_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY),
            )
        }
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_play_arrow_white_24dp)
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setLargeIcon(description.iconBitmap)
            .setContentIntent(controller.sessionActivity ?: launchIntent())
            .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .addAction(toggle)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(sessionToken)
                    .setShowActionsInCompactView(0)
            )
            .build()
    }

    private fun launchIntent(): PendingIntent? {
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return null
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    }

    private fun showInForeground(notification: Notification) {
        if (!foreground) {
            startService(Intent(this, RadioService::class.java))
            foreground = true
        }
        startForeground(NOTIFICATION_ID, notification)
    }

    private fun leaveForeground() {
        if (foreground) {
            stopForeground(false)
            foreground = false
        }
    }

    private fun stopPlayback() {
        connector.pause()
        session.isActive = false
        stopForeground(true)
        foreground = false
        stopSelf()
    }

    override fun onDestroy() {
        disposables.clear()
        connector.player?.release()
        connector.release()
        session.release()
        super.onDestroy()
    }

    companion object {
        const val TAG = "RadioService"
        const val ROOT_ID = "/"
        const val CHANNEL_ID = "com.evsanor.dravino.android.channel_radio"
        const val NOTIFICATION_ID = 4201
    }
}
