/*
 * Adapts a two-argument function to two callback interfaces: accept passes both values to the
 * function and drops its result for any kind, while apply passes them and casts the result to
 * Unit.
 */
package app.catalog4

class LambdaConsumer constructor(private val function: Function2<Any?, Any?, Any?>, private val kind: Int) : u00.b_2<Any?, Any?>, u00.c_2<Any, Any, Any> {

    @Override
    override fun accept(loadedValue: Any?, error: Any?) {
        when (kind) {
            0 -> {
                function.invoke(loadedValue, error)
                return
            }
            else -> {
                function.invoke(loadedValue, error)
                return
            }
        }
    }

    @Override
    override fun apply(p0: Any, p1: Any): Any {
        val invokeResult = function.invoke(p0, p1) as Unit
        return invokeResult
    }
}
