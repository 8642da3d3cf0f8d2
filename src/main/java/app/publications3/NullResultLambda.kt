/*
 * Function that returns null for any argument it receives.
 */
package app.publications3

object NullResultLambda : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}
