/*
 * Extension helpers for Resource states: null-safe data access and state checks, merging two
 * states into one whose data is a Pair, and packing four states' data into a
 * TrialEligibilityResult.
 */
package app.core

import util.TrialEligibilityResult

inline fun <T> Resource<T>?.getDataOrNull(): T? = this?.getData()

/** The same as [getDataOrNull]. */
fun <T> Resource<T>?.dataOrNull(): T? = this?.getData()

/** The same as Resource.toSuccess(this, data), with the state's type named ([R]). */
fun <R : Resource<T>, T> R.toSuccess(data: T): Resource.Success<T> = Resource.toSuccess(this, data)

/** The same as Resource.toLoading(this, isStale). */
fun <T> Resource<T>.toLoading(isStale: Boolean = stale): Resource.Loading<T> = Resource.toLoading(this, isStale)

/**
 * Prefers this state's failure message over res2's, and is empty when neither failed.
 */
fun <T,D> Resource<T>.getMessage(res2: Resource<D>) = when {
    this is Resource.Failure -> this.message
    res2 is Resource.Failure -> res2.message
    else -> ""
}

fun <T,D>  Resource<T>.isRecoverable(res2: Resource<D>) = when {
    this is Resource.Failure -> this.recoverable
    res2 is Resource.Failure -> res2.recoverable
    else -> false
}

fun Resource<*>?.isError() = this is Resource.Failure

fun Resource<*>?.isSuccess() = this is Resource.Success

/**
 * Loading counts as having no data here, even when it carries some.
 */
fun Resource<*>?.hasData() = this is Resource.Success || this is Resource.Failure

fun Resource<*>?.isLoading() = this is Resource.Loading

/**
 * True for Failure and Empty; false for null, Success and Loading.
 */
fun Resource<*>?.isIdleOrError() = (this != null && this !is Resource.Success && this !is Resource.Loading)

infix fun <T,D> Resource<T>.combine(res2: Resource<D>): Resource<Pair<T?,D?>> {

    // Precedence is Empty, then Loading, then Failure, then Success. For example, Success(1)
    // combine Failure("x", true) gives Failure("x", true, Pair(1, null)). The result's stale flag
    // is always false.
    if (this is Resource.Empty || res2 is Resource.Empty) {
        return Resource.Empty()
    }

    when {
        this.isLoading() || res2.isLoading() -> {
            return Resource.Loading(this.zipData(res2))
        }
        this.isError() || res2.isError() -> {
            return Resource.Failure(this.getMessage(res2), this.isRecoverable(res2), this.zipData(res2))
        }
        else -> return Resource.Success(this.zipData(res2))
    }
}

/**
 * A null state becomes Loading without data; any other state keeps its data and stale flag.
 */
fun <T> Resource<T>?.asLoading() = if (this == null) Resource.Loading() else Resource.toLoading(this)

infix fun <T,D> Resource<T>.zipData(res2: Resource<D>): Pair<T?,D?> = Pair(this.getData(), res2.getData())

fun <T,D,P,A> Resource<T>.zipFour(s1: Resource<D>, s2: Resource<P>, s3: Resource<A>) =
    TrialEligibilityResult(this.getData(), s1.getData(), s2.getData(), s3.getData())
