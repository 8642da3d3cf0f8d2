/*
 * When playback completes, reports a "complete" event to the composite analytics tracker. The
 * event is tagged audio or video by the view's audioOnly flag and carries the issue date, slug and
 * page number.
 */
package app.ui3

import android.media.MediaPlayer
import com.evsanor.dravino.android.view.VideoView
import app.layout4.MediaItem

internal class VideoCompletionListener(
    val videoView: VideoView
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer?) {
        (if (videoView.audioOnly) MediaItem.MediaType.audio else MediaItem.MediaType.video).run {
            app.analytics.CompositeAnalyticsTracker.validateReadingArgs(this, "complete", videoView.analyticsData.issueDate,
                videoView.analyticsData.issueSlug,
                videoView.analyticsData.pageNumber)
        }
    }
}
