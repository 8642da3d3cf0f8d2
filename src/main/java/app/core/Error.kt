/*
 * A Result that wraps an error value of any type.
 */
package app.core

data class Error<T>(val error: T) : Result()
