// Stand-in for Compose's graphics Color under the shrunk build's name (only what the text-layout branch of app.player.CompositeLambda uses).
package graphics

/** A colour as packed ARGB; [Unspecified] means none was set. */
class Color(val argb: Long) {
    companion object {
        val Unspecified = Color(0x10L)
    }
}

/** Produces a colour when asked (Compose's ColorProducer). */
fun interface ColorProducer {
    fun produce(): Color
}
