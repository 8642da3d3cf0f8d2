/*
 * Wraps a Kotlin one-argument function and exposes it as both a ValueConsumer and a ValueFunction.
 * Every branch of both when blocks makes the same call, target.invoke(o), so kind does not change
 * what runs. accept drops the function's return value, while apply returns it to the caller.
 */
package app.media

import functions.ValueConsumer
import functions.ValueFunction

/**
 * Forwards values to a wrapped Kotlin function; [kind] identifies the call site.
 */
class ActionConsumer(target: Any, @JvmField val kind: Int) : ValueConsumer<Any?>, ValueFunction<Any?, Any?> {
    /**
     * The cast happens once, in the constructor, so a target that is not a Function1 fails there
     * with ClassCastException. Because of erasure, the argument and return types are not checked
     * at this point.
     */
    @JvmField
    val target: Function1<Any?, Any?> = target as Function1<Any?, Any?>

    /**
     * Each listed kind and the else branch behave the same way: the value is passed to target and
     * whatever it returns is discarded.
     */
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                target.invoke(o)
            }
            1 -> {
                target.invoke(o)
            }
            2 -> {
                target.invoke(o)
            }
            3 -> {
                target.invoke(o)
            }
            4 -> {
                target.invoke(o)
            }
            5 -> {
                target.invoke(o)
            }
            7 -> {
                target.invoke(o)
            }
            8 -> {
                target.invoke(o)
            }
            9 -> {
                target.invoke(o)
            }
            12 -> {
                target.invoke(o)
            }
            13 -> {
                target.invoke(o)
            }
            15 -> {
                target.invoke(o)
            }
            16 -> {
                target.invoke(o)
            }
            17 -> {
                target.invoke(o)
            }
            18 -> {
                target.invoke(o)
            }
            22 -> {
                target.invoke(o)
            }
            23 -> {
                target.invoke(o)
            }
            25 -> {
                target.invoke(o)
            }
            else -> {
                target.invoke(o)
            }
        }
    }

    /**
     * Returns target's result unchanged for every kind, including null when the wrapped function
     * returns null.
     */
    override fun apply(o: Any?): Any? {
        return when (kind) {
            6 -> {
                target.invoke(o)
            }
            10 -> {
                target.invoke(o)
            }
            11 -> {
                target.invoke(o)
            }
            14 -> {
                target.invoke(o)
            }
            19 -> {
                target.invoke(o)
            }
            20 -> {
                target.invoke(o)
            }
            21 -> {
                target.invoke(o)
            }
            else -> {
                target.invoke(o)
            }
        }
    }
}
