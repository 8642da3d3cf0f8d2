package app.operators

import app.core.AsyncResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The result of [source] taken on by [step]: when the step gives a further result (a SingleSource) that one is
 * waited for, else the step's value is the result. The values are untyped, as the catalog steps hand them on.
 */
@Suppress("UNCHECKED_CAST")
class ChainedTask(source: SingleSource<*>, step: Function<*, *>) : AsyncResult<Any>(
    Single.wrap(source as SingleSource<Any>).flatMap { value ->
        when (val next = (step as Function<Any, Any>).apply(value)) {
            is SingleSource<*> -> next as SingleSource<Any>
            else -> Single.just(next)
        }
    }
)
