// Stand-in for a kotlinx.coroutines receiver of a failure (kotlinx-coroutines-core 1.8.1, shrunk name): a(cause) hands it the throwable.
package y40

interface i1_2 {
    fun a(cause: Throwable)
}
