/*
 * Wraps a single-argument function so it can serve as e_2, j_2 or i_2; accept, test and apply all
 * call it with the argument, whatever kind holds.
 */
package app.callbacks

import u00.e_2
import u00.i_2
import u00.j_2

class LambdaAdapter(function: Function1<*, *>,
                    val kind: Int) : e_2<Any?>,
                                     j_2<Any?>, i_2<Any?, Any?>
{
    /**
     * The cast is unchecked at runtime, so a function built for another parameter type fails only
     * once it is invoked with an argument it cannot take.
     */
    @Suppress("UNCHECKED_CAST")
    val function: Function1<Any?, Any?> = function as Function1<Any?, Any?>

    override fun accept(arg: Any?)
    {
        when (kind)
        {
            0 -> function.invoke(arg)
            else -> function.invoke(arg)
        }
    }

    override fun test(arg: Any?): Boolean
    {
        return when (kind)
        {
            // The result is cast to Boolean, so a function that returns anything else, null
            // included, throws here.
            2 -> function.invoke(arg) as Boolean
            else -> function.invoke(arg) as Boolean
        }
    }

    override fun apply(arg: Any?): Any?
    {
        return when (kind)
        {
            5 -> function.invoke(arg)
            6 -> function.invoke(arg)
            12 -> function.invoke(arg)
            13 -> function.invoke(arg)
            16 -> function.invoke(arg)
            21 -> function.invoke(arg)
            23 -> function.invoke(arg)
            else -> function.invoke(arg)
        }
    }
}
