package app.core

/**
 * stale marks data that may be out of date; conversions keep it unless told otherwise.
 */
sealed class Resource<out T>(val stale: Boolean) {
    /** The data this state carries; null for Empty and for Loading or Failure without earlier data. */
    abstract val data: T?

    /**
     * Keeps the state but swaps in new data o. A Success with null o becomes a recoverable
     * Failure, and Empty stays Empty with stale reset to false.
     */
    fun <R> withData(o: R?): Resource<R> {
        return when (this) {
            is Empty -> Empty()
            is Success -> {
                o?.let {
                    Success(o, stale)
                } ?: Failure("Data is null", true)
            }
            is Loading -> Loading(o, stale)
            is Failure -> Failure(message, recoverable, o, stale)
        }
    }

    companion object {
        fun <T> toError(res: Resource<T>, message: String, recoverable: Boolean): Failure<T> {
            return Failure(message, recoverable, res.getData(), res.stale)
        }

        fun <T> toSuccess(res: Resource<T>, data: T): Success<T> {
            return Success(data, res.stale)
        }

        /** The same state and data with the stale flag set to [isStale]; null stays null. */
        fun <T> toStale(res: Resource<T>?, isStale: Boolean): Resource<T>? {
            return when (res) {
                null -> null
                is Success -> Success(res.data, isStale)
                is Loading -> Loading(res.data, isStale)
                is Failure -> Failure(res.message, res.recoverable, res.data, isStale)
                is Empty -> Empty(isStale)
            }
        }

        /**
         * isStale defaults to the source's flag; pass it to override.
         */
        fun <T> toLoading(res: Resource<T>, isStale: Boolean = res.stale): Loading<T> {
            return Loading(res.getData(), isStale)
        }
    }

    class Failure<out T>(val message: String,
                         val recoverable: Boolean,
                         override val data: T? = null,
                         stale: Boolean = false) : Resource<T>(stale)
    class Success<out T>(override val data: T, stale: Boolean = false) : Resource<T>(stale)
    class Loading<out T>(override val data: T? = null, stale: Boolean = false) : Resource<T>(stale)
    class Empty<out T>(stale: Boolean = false) : Resource<T>(stale) {
        override val data: T? get() = null
    }

    /**
     * Empty has no data; Loading and Failure may carry earlier data.
     */
    @JvmName("dataOf")
    fun getData(): T? {
        return when (this) {
            is Success -> this.data
            is Loading -> this.data
            is Failure -> this.data
            is Empty -> null
        }
    }

    /** The same as [getData]. */
    fun dataOrNull(): T? = getData()

    /** This state as Loading, keeping its data; see [Companion.toLoading]. */
    fun toLoading(isStale: Boolean = stale): Loading<T> = Companion.toLoading(this, isStale)

    /** This state as a Failure, keeping its data; see [Companion.toError]. */
    fun toError(errorMessage: String, recoverable: Boolean): Failure<T> = Companion.toError(this, errorMessage, recoverable)

    /** The new data as a Success, keeping the stale flag; see [Companion.toSuccess]. */
    fun toSuccess(data: @UnsafeVariance T): Success<T> = Companion.toSuccess(this, data)
}
