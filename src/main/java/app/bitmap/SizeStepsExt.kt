@file:JvmName("SizeStepsExt")

package app.bitmap

/** This size snapped to the next large image step (SizeSteps.snapLarge). */
fun Int.snapLarge(): Int = SizeSteps.snapLarge(this)
