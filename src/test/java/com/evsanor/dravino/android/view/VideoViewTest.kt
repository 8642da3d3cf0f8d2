/*
 * Builds a VideoView the way the page reader does for a page clip and drives it with Robolectric's
 * video and media player shadows. play() creates the view in a set-up activity and sets the clip
 * path. The first test hands the view a prepared player to bring up the controls, then pauses and
 * resumes through both play buttons. The second test checks how the view looks for audio only.
 */
package com.evsanor.dravino.android.view

import android.media.MediaPlayer
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.article3.IssuePageKey
import ch.laregione.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowVideoView

/**
 * The same path is used for the source call and for the shadow's media info, so the registered
 * duration belongs to the clip that is played.
 */
private const val CLIP = "/storage/issue/tise/clip.mp4"

/** Job K4 (video playback): a page's clip starts at once, gets its controls when ready, and the play button pauses and resumes it; audio hides the picture. */
@RunWith(RobolectricTestRunner::class)
class VideoViewTest {

    /** Built and started as the page reader (NewspaperView) does for a native clip. */
    private fun play(audio: Boolean): VideoView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The cancel listener overrides nothing, so only its default methods apply.
        val view = VideoView(activity, false, audio, object : BaseVideoView.OnCancelListener {}, IssuePageKey("20261212", "tise", "3"))
        // Setting the source is enough to start playback, with no separate start call.
        view.setSource(CLIP)
        return view
    }

    @Test
    fun clipPlaysAndThePlayButtonPausesAndResumes() {
        val view = play(false)
        val video = shadowOf(view.mVideoView)
        assertEquals(CLIP, video.videoPath)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertEquals(View.GONE, view.mFloatPlayButton.visibility)

        // The device player, prepared with a one-minute clip and playing.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(CLIP), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // ShadowMediaPlayer needs media info registered for a data source before setDataSource,
        // which is why addMediaInfo comes first.
        val player = MediaPlayer().apply { setDataSource(CLIP) }
        shadowOf(player).setState(ShadowMediaPlayer.State.STARTED)
        // Calls the prepared listener that the view set on its inner video view, passing the
        // started player. This shows the play button and hides the loading indicator.
        video.onPreparedListener.onPrepared(player)
        assertEquals(View.VISIBLE, view.mPlayButton.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading_indicator).visibility)

        // Pressing the control-bar play button while playing pauses the clip and shows the
        // floating button. Pressing the floating button resumes and hides it again.
        view.mPlayButton.performClick()
        assertEquals(ShadowVideoView.PAUSE, video.currentVideoState)
        assertEquals(View.VISIBLE, view.mFloatPlayButton.visibility)

        view.mFloatPlayButton.performClick()
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertEquals(View.GONE, view.mFloatPlayButton.visibility)
    }

    @Test
    fun audioShowsTheLogoAndHidesThePicture() {
        val view = play(true)

        // Alpha 0 leaves the video surface in the layout but invisible. The logo shows in its
        // place and the full-screen button is hidden.
        assertEquals(0f, view.mVideoView.alpha)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.logo).visibility)
        assertEquals(View.VISIBLE, view.mControlPanel.visibility)
        assertEquals(View.GONE, view.mFullScreenButton.visibility)
    }
}
