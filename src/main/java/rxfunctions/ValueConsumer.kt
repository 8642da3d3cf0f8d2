package rxfunctions

/** Takes one value. */
interface ValueConsumer {
    fun accept(p0: Any?)
}
