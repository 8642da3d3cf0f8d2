/*
 * For what == 1 errors, resets the player and posts 101 when extra is −1, otherwise 107, and
 * returns false so Android also calls onCompletion. Any other error returns true.
 */
package app.player2

import android.media.MediaPlayer
import android.os.Message

class PlayerErrorListener(val player: ArticlePlayer) : MediaPlayer.OnErrorListener {
	override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean
	{
		val handler = player.handler
		return when {
			what == 1 && extra == -1 -> {
				mediaPlayer.reset()
				handler.sendMessage(Message.obtain(null, 101))
				false
			}
			what == 1 -> {
				mediaPlayer.reset()
				handler.sendMessage(Message.obtain(null, 107))
				false
			}
			else -> true
		}
	}
}
