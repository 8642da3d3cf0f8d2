package app.graphics

import android.animation.ArgbEvaluator

/**
 * Colour blending: the colour [fraction] of the way from one colour to another (each channel,
 * alpha included, moves in a straight line).
 */
object ColorInterpolator {
    private val evaluator = ArgbEvaluator()

    @JvmStatic
    fun evaluate(fraction: Float, startColor: Int, endColor: Int): Int =
        evaluator.evaluate(fraction.coerceIn(0f, 1f), startColor, endColor) as Int
}
