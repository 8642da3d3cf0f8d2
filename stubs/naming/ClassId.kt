// Stands in for the Kotlin compiler's ClassId (org.jetbrains.kotlin.name.ClassId; kotlin-reflect and the compiler are not served), the type versioning/IncompatibleVersionErrorData names: a class by its package and its name within it.
package naming

data class ClassId(val packageName: String, val relativeClassName: String)
