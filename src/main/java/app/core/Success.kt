/*
 * Carries a successful value of type T as a Result.
 */
package app.core

data class Success<out T>(val data: T) : Result()
