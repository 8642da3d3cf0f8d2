/*
 * Adapts a two-argument Kotlin function to u00.b_2: accept invokes it with both arguments and
 * discards what it returns.
 */
package app.media2

class BiConsumerWrapper : u00.b_2<Any?, Any?> {

    @JvmField val switchId: Int
    @JvmField val function: (Any?, Any?) -> Any?

    constructor(function: (Any?, Any?) -> Any?, switchId: Int) {
        this.switchId = switchId
        this.function = function
    }

    override fun accept(t: Any?, u: Any?) {
        function.invoke(t, u)
    }
}
