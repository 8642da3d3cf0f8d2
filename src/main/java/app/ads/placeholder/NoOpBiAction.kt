/*
 * A shared callback taking two Ints that ignores both, for places that require a size callback.
 */
package app.ads.placeholder

object NoOpBiAction : Function2<Int, Int, Unit> {
    override fun invoke(p1: Int, p2: Int) {
        // NOOP
    }
}
