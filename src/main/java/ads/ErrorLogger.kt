/*
 * Error callback that hands the repository's class name, then the throwable, to a_2.a.
 */
package ads

import t80.a_2

class ErrorLogger(private val repository: AdsRepository) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        a_2.a.n(repository.javaClass.simpleName)
        a_2.a.d(throwable)
    }
}
