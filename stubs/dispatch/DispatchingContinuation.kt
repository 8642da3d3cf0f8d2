// Stands in for kotlinx.coroutines' DispatchedContinuation, which is internal to kotlinx-coroutines (served) and can't be named: a continuation that resumes through a dispatcher and prints itself.
package dispatch

import kotlin.coroutines.Continuation

interface DispatchingContinuation<in T> : Continuation<T>
