package functions

import kotlin.coroutines.Continuation

/** A suspending block on a receiver, in its compiled form: receiver and completion in, result out. */
typealias BlockFunction = Function2<Any?, Continuation<Any?>, Any?>
