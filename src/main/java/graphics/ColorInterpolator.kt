package graphics

import android.animation.ArgbEvaluator

/**
 * Blends two ARGB colours: [evaluate] at fraction 0 gives the start colour, at 1 the end colour, and
 * each channel (alpha included) linearly in between.
 */
object ColorInterpolator {
    private val evaluator = ArgbEvaluator()

    @JvmStatic
    fun evaluate(fraction: Float, startColor: Int, endColor: Int): Int =
        evaluator.evaluate(fraction, startColor, endColor) as Int
}
