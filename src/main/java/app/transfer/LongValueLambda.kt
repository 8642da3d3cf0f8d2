/*
 * Turns a saved boxed number back into a Long, throwing if the value is not a Number.
 */
package app.transfer

import kotlin.jvm.internal.Lambda

class LongValueLambda : Lambda<Long>(1), Function1<Any?, Long> {

    override fun invoke(long: Any?): Long {
        return (long as Number).toLong()
    }
    public companion object {
        public val instance: LongValueLambda = LongValueLambda()
    }
}
