/*
 * Turns a raw count into whole seconds by dividing by 1000 and truncating, then stores it as the
 * view model's duration and posts it; 125900 gives 125.
 */
package app.player

class ProgressHandler(val receiver: RadioViewModel) : Function1<Number, Unit> {

    override fun invoke(progress: Number) {
        val durationMs = progress.toInt()
        val seconds = durationMs / 1000
        receiver.duration = seconds
        receiver.postState(PlayerEvent.Duration(seconds))
    }
}
