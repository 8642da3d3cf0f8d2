package rxfunctions

/** Turns one value into another. */
interface Transformer {
    fun apply(p0: Any?): Any?
}
