@file:JvmName("ResultBox")

package app.featured

/*
 * kotlin.Result as the coroutine classes of this package (Java) handle it: a flow hands them a boxed Result, they
 * read its value (the item, or a Result.Failure holding the exception) and box such a value again. Java can't reach
 * Result's constructor, its value or its members on a value, so these take and give the value through @JvmName
 * (a Result parameter or return is the unboxed value on the JVM).
 */

/** The value inside a boxed [Result]: the item, or the Result.Failure of a failed one. */
@Suppress("UNCHECKED_CAST")
@JvmName("unbox")
fun unbox(result: Any?): Result<Any?> = result as Result<Any?>

/** A boxed [Result] around a value that [unbox] gave. */
@JvmName("box")
fun box(value: Result<Any?>): Any = value

/** The exception of a failed Result's value, null for a successful one. */
@JvmName("exceptionOrNull")
fun exceptionOrNull(value: Result<Any?>): Throwable? = value.exceptionOrNull()
