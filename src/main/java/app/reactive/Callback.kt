package app.reactive

/**
 * Receives one value of a reactive source, such as the error of a failed request.
 */
interface Callback<T> : io.reactivex.functions.Consumer<T>
