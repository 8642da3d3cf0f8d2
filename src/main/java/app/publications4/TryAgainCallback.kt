/*
 * No-op callback installed by submitInterests as the carousel's retry action.
 */
package app.publications4

object TryAgainCallback : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
