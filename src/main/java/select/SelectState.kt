/*
 * Holds shared named marker objects for select states and results, plus one three-argument
 * function that ignores its arguments and always returns null.
 */
package select

import markers.PaddingValues

/** Marker values for the state of a select. */
object SelectState {
    @JvmField
    val STATE_REG: PaddingValues = PaddingValues("STATE_REG")
    @JvmField
    val STATE_COMPLETED: PaddingValues = PaddingValues("STATE_COMPLETED")
    @JvmField
    val STATE_CANCELLED: PaddingValues = PaddingValues("STATE_CANCELLED")
    @JvmField
    val NO_RESULT: PaddingValues = PaddingValues("NO_RESULT")
    @JvmField
    val PARAM_CLAUSE_0: PaddingValues = PaddingValues("PARAM_CLAUSE_0")
    /** Null-function shared instance */
    @JvmField
    val NULL_FUNCTION: (Any?, Any?, Any?) -> Any? = { _, _, _ -> null }

}
