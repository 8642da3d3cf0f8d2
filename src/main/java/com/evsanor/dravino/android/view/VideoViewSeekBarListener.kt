/*
 * Seeks the player only for changes made by the user, so the progress updater's programmatic
 * progress sets never trigger seeks; progress values are taken as milliseconds.
 */
package com.evsanor.dravino.android.view

import android.media.MediaPlayer
import android.widget.SeekBar

class VideoViewSeekBarListener(val player: MediaPlayer) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            player.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

}
