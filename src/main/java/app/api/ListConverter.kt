/*
 * Turns a list into an RxJava Observable that emits its items in order.
 */
package app.api

import io.reactivex.Observable as ItemStream

object ListConverter : Function1<List<Any?>, Any> {
    override fun invoke(list: List<Any?>): Any {
        return ItemStream.fromIterable(list)
    }
}
