package playerevents

import androidx.work.w_2
import app.events.SyncWorkE

/**
 * Kinds of the radio's article changes that matter to the player.
 */
object PlayerEventType {
    /**
     * The playlist ran out: the last article is posted again only to show it, so nothing new is
     * prepared for playback.
     */
    @JvmField
    val NONE: w_2<*, *> = SyncWorkE.instance
}
