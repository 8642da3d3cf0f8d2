@file:JvmName("ErrorAndEqualityUtils")

package unnamed

import android.util.Log

/**
 * Creates a error display object for a given error
 */
fun describeThrowable(e : Throwable) = if ( e is CollectionManager ) {
    // This type yields three nulls, keeping the same three-slot shape as other errors without any
    // content.
    listOf(null, null, null)
} else {
        // Slots in order: simple class name, toString text, then cause and full stack trace.
        listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: ${e.cause}, Stacktrace: ${Log.getStackTraceString(e)}"
        )
    }

/* Compares Objects for equality, handling various kotlin and java types specially */
fun deepEquals( a: Any?, b: Any? ) : Boolean = when {
    // Primitive arrays compare by content, because == on arrays compares identity.
    a is ByteArray && b is ByteArray -> a.contentEquals(b)
    a is IntArray && b is IntArray -> a.contentEquals(b)
    a is LongArray && b is LongArray -> a.contentEquals(b)
    a is DoubleArray && b is DoubleArray -> a.contentEquals(b) // quick comparisons for strongly typed arrays
    // Object arrays and lists recurse element by element, so nested arrays inside them also
    // compare by content.
    a is Array<*> && b is Array<*> -> (a.size == b.size) && a.indices.all { i -> deepEquals(a[i], b[i]) }
    a is List<*> && b is List<*> -> (a.size == b.size) && a.indices.all { i -> deepEquals(a[i], b[i]) }
    // Equal size plus every key of a found in b with a deep-equal value means the maps are equal;
    // empty maps are equal by size alone.
    a is Map<*, *> && b is Map<*, *> -> (a.size == b.size) && (a.isEmpty() || a.entries.all { (ak, av) -> @Suppress("UNCHECKED_CAST") (b as Map<Any?, Any?>).containsKey(ak) && deepEquals(av, b[ak]) })
    else -> a == b
}
