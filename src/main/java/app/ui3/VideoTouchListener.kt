/*
 * Handles touches in one of two ways, chosen by `type`. Type 0 toggles a video view's control
 * panel on touch-down, but not for audio-only playback. Any other type marks the touched view as
 * the page slider's active scroller and lets the touch pass on.
 */
package app.ui3

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.evsanor.dravino.android.pageslider.PageSliderView
import com.evsanor.dravino.android.view.VideoView

internal class VideoTouchListener(val container: ViewGroup, val type: Int) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return when (type) {
            0 -> {
                val videoView = container as VideoView

                if (!videoView.audioOnly) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        val controlPanel = videoView.mControlPanel
                        val hideControlsTask = videoView.hideControlsTask

                        if (controlPanel.visibility == View.GONE) {
                            controlPanel.visibility = View.VISIBLE
                            // Once shown, the panel is hidden again by the view's task after 3000
                            // ms. Hiding it by a tap cancels that pending task.
                            controlPanel.postDelayed(
                                hideControlsTask,
                                3000L
                            )
                        } else {
                            controlPanel.visibility = View.GONE
                            controlPanel.removeCallbacks(hideControlsTask)
                        }
                    }
                }

                // The touch is consumed only while the video is in full screen; otherwise it goes
                // on to other handlers.
                videoView.mFullScreen
            }

            else -> {
                val pageSliderView = container as PageSliderView
                // The touched view may be null, and that null is stored as is.
                pageSliderView.activeScroller = v

                false
            }
        }
    }
}
