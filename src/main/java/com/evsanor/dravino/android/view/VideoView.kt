/*
 * Inflates a video or audio player view around a platform VideoView, with a control panel, a seek
 * bar, play buttons and an audio logo. setSource starts playback at once, and the prepared
 * callback then enables the controls, seek bar updates, completion handling and an analytics
 * event. Full-screen state lives in mForceFullScreen and mFullScreen from the base view. In forced
 * full-screen mode, the view's layout params are set to the real screen size.
 */
package com.evsanor.dravino.android.view

import app.analytics.CompositeAnalyticsTracker
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.RectF
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.DraviNoApp
import app.article3.IssuePageKey
import ch.laregione.app.R
import app.feed.FeedViewHolderFactory
import app.listeners2.ViewClickListener
import app.layout4.MediaItem
import app.ui3.VideoCompletionListener
import app.ui3.VideoTouchListener

class VideoView : BaseVideoView {

    /**
     * Set at construction; in audio mode setSource hides the play and full-screen buttons and
     * shows the logo and loading indicator.
     */
    val audioOnly: Boolean
    val mVideoView: android.widget.VideoView
    val mControlPanel: LinearLayout
    private val mProgressText: TextView
    private val mProgressSeekBar: SeekBar
    val mPlayButton: ImageView
    val mFullScreenButton: ImageView
    val mFloatPlayButton: ImageView
    private val mAudioLogo: ImageView
    private val mLoaingIndicator: View
    val analyticsData: IssuePageKey
    val tracker: CompositeAnalyticsTracker

    /**
     * Formats the current position in milliseconds as m:ss, so 125000 ms gives 125 s and "2:05",
     * then syncs the seek bar and reposts itself every second once started in onPrepared.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            val duration = mVideoView.currentPosition
            val seconds = duration / 1000
            val minutes = seconds / 60
            mProgressText.text = String.format("%d:%02d", minutes, seconds % 60)
            mProgressSeekBar.progress = mVideoView.currentPosition
            mProgressSeekBar.postDelayed(this, 1000)
        }
    }

    /**
     * Hides the control panel; pausing in full screen removes any pending run of it so the
     * controls stay up.
     */
    val hideControlsTask = Runnable { mControlPanel.visibility = View.GONE }


    constructor(context: Context, forceFullScreen: Boolean, isAudio: Boolean, listener:
    BaseVideoView.OnCancelListener, analyticsData: IssuePageKey) : super(context) {
        this.analyticsData = analyticsData
        // The analytics tracker comes from the running app instance, which must already exist when
        // this view is created.
        tracker = DraviNoApp.getExistingInstance().analytics
        mForceFullScreen = forceFullScreen
        this.audioOnly = isAudio
        mOnCancelListener = listener
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.video_view, this)
        mVideoView = findViewById(R.id.video_view)
        mControlPanel = findViewById(R.id.control_panel)
        mProgressText = findViewById(R.id.progress_text)
        mProgressSeekBar = findViewById(R.id.progress_seekbar)
        mPlayButton = findViewById(R.id.play)
        mFullScreenButton = findViewById(R.id.full_screen)
        mFloatPlayButton = findViewById(R.id.float_play)
        mAudioLogo = findViewById(R.id.logo)
        mLoaingIndicator = findViewById(R.id.loading_indicator)
        mProgressSeekBar.progressDrawable.setColorFilter(resources.getColor(R.color.grey_3), PorterDuff.Mode.MULTIPLY)
    }

    /**
     * Stops any current playback; the container is not used here.
     */
    override fun attachToContainer(parent: ViewGroup) {
        with(mVideoView) {
            stopPlayback()
        }
    }

    /**
     * Reports full-screen state, forced or toggled, rather than whether the player is running.
     */
    override fun isPlaying(): Boolean {
        return mForceFullScreen || mFullScreen
    }

    override fun setBounds(bounds: RectF) {
    }

    /**
     * Playback starts immediately, so the play button is switched to the pause icon before
     * preparation finishes.
     */
    override fun setSource(path: String) {
        with(mVideoView) {
            setVideoPath(path)
            requestFocus()
            start()
        }
        mFloatPlayButton.visibility = View.GONE
        mPlayButton.setImageResource(android.R.drawable.ic_media_pause)

        // Audio keeps the control panel and logo visible and hides the video surface
        if (audioOnly) {
            mControlPanel.visibility = View.VISIBLE
            mLoaingIndicator.visibility = View.VISIBLE
            mPlayButton.visibility = View.GONE
            mFullScreenButton.visibility = View.GONE
            mAudioLogo.visibility = View.VISIBLE
            // In audio mode the video surface is made transparent unless full screen is forced.
            if (!mForceFullScreen) mVideoView.alpha = 0f
        }

        // One object handles preparation and also implements PlayListener and PlayerListener, so
        // resume and outside play taps reuse the same start logic.
        mVideoView.setOnPreparedListener(object : MediaPlayer.OnPreparedListener, PlayListener, PlayerListener {
            override fun onPrepared(mp: MediaPlayer) {
                mLoaingIndicator.visibility = View.GONE
                mPlayButton.visibility = View.VISIBLE

                // Touch handling is attached only after preparation, so taps before then do
                // nothing here.
                setOnTouchListener(VideoTouchListener(this@VideoView, 0))

                // The seek bar max is the duration in milliseconds, matching currentPosition, so
                // progress and seekTo share units.
                mProgressSeekBar.max = mp.duration
                mProgressSeekBar.postDelayed(progressUpdater, 1000)

                // Toggles on the player's live state: pausing swaps to the play icon and shows the
                // floating play button, while starting does the reverse.
                mPlayButton.setOnClickListener {
                    if (mp.isPlaying) {
                        mPlayButton.setImageResource(android.R.drawable.ic_media_play)
                        mVideoView.pause()
                        mFloatPlayButton.visibility = View.VISIBLE
                        if (mFullScreen) {
                            removeCallbacks(hideControlsTask)
                        }
                    } else {
                        startPlayback()
                    }
                }
                mFloatPlayButton.setOnClickListener { startPlayback() }
                mFullScreenButton.setOnClickListener(ViewClickListener(this@VideoView, 7))
                mProgressSeekBar.setOnSeekBarChangeListener(VideoViewSeekBarListener(mp))
                mp.setOnCompletionListener(VideoCompletionListener(this@VideoView))
                val typeToTrack = if (audioOnly) {
                    MediaItem.MediaType.audio
                } else {
                    MediaItem.MediaType.video
                }
                // Called on each preparation of the source, with the media type chosen by
                // audioOnly.
                CompositeAnalyticsTracker.validateReadingArgs(typeToTrack, "firstStart",
                        analyticsData.issueDate, analyticsData.issueSlug, analyticsData.pageNumber)
            }

            private fun startPlayback() {
                mPlayButton.setImageResource(android.R.drawable.ic_media_pause)
                mVideoView.start()
                mFloatPlayButton.visibility = View.GONE
            }

            override fun resume() = startPlayback()

            /** A play tap from outside the view acts as a tap on its play button (pause or start). */
            override fun onPlayClick() {
                mPlayButton.performClick()
            }
        })

        // Forced mode marks the view full screen and sizes it to the real screen size at the
        // top-left corner.
        if (mForceFullScreen) {
            mFullScreenButton.setImageResource(2131230840)
            mFullScreen = true
            val size = FeedViewHolderFactory.getRealScreenSize(context)
            val lp = CoordinatorLayout.LayoutParams(size.x, size.y)
            lp.leftMargin = 0
            lp.topMargin = 0
            layoutParams = lp
        }
        // Set last, after the source and layout are applied.
        isAttached = true
    }

    /** The prepared player's play control: resume starts playback again after a pause. */
    fun interface PlayListener {
        fun resume()
    }

    /** The prepared player's play button, tapped from outside the view. */
    fun interface PlayerListener {
        fun onPlayClick()
    }
}
