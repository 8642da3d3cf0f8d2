package app.operators

import app.core.AsyncResult
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The result of [source] taken on by [step]: when the step gives a further result (a SingleSource) that one is
 * waited for, else the step's value is the result.
 */
class ChainedTask<T, R>(source: SingleSource<T>, step: Function<in T, *>) : AsyncResult<R>(
    Single.wrap(source).flatMap { value ->
        @Suppress("UNCHECKED_CAST")
        when (val next = step.apply(value)) {
            is SingleSource<*> -> next as SingleSource<R>
            else -> Single.just(next as R)
        }
    }
)
