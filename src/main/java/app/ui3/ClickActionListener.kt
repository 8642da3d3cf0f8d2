/*
 * Handles a click in one of two ways, chosen by `type`, casting the three untyped values as
 * needed. Type 0 toggles playback in a video view: if playing, it pauses and shows the play icon;
 * otherwise it resumes through the play listener. Any other type reports a banner action with its
 * id and link to the adapter's listener.
 */
package app.ui3

import android.media.MediaPlayer
import android.view.View
import app.layout4.MediaItem
import app.publications4.BannersAdapter
import com.evsanor.dravino.android.publications.model.HubItem
import com.evsanor.dravino.android.view.VideoView

class ClickActionListener(val value1: Any, val value2: Any, val value3: Any, val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val mediaPlayer = value1 as MediaPlayer
                val videoView = value2 as VideoView
                val playListener = value3 as VideoView.PlayListener

                val isPlaying = mediaPlayer.isPlaying
                val audioOnly = videoView.audioOnly

                if (isPlaying) {
                    //pause
                    videoView.mPlayButton.setImageResource(android.R.drawable.ic_media_play)
                    videoView.mVideoView.pause()

                    // The floating play button appears only for video, not audio-only playback,
                    // and only if the view no longer reports that it is playing after the pause.
                    if (!videoView.isPlaying && !audioOnly) {
                        videoView.mFloatPlayButton.visibility = View.VISIBLE
                    }

                } else {
                    //resume
                    playListener.resume()
                }

                (if (audioOnly) MediaItem.MediaType.audio else MediaItem.MediaType.video).run {
                    // The same "pauseReStart" event is tracked for both pause and resume, tagged
                    // audio or video by audioOnly.
                    videoView.tracker.validateReadingArgs(this, "pauseReStart", videoView.analyticsData.issueDate,
                        videoView.analyticsData.issueSlug,
                        videoView.analyticsData.pageNumber)
                }
            }

            else -> {
                val adapter = value1 as BannersAdapter
                val banner = value2 as HubItem.BrazeBanner
                val link = value3 as String

                // With no listener set, the click does nothing.
                adapter.listener?.onBannerAction(banner.id, link)
            }
        }
    }
}
