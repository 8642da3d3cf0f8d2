/*
 * Groups four versions of type T with the file path and class id.
 */
package versioning

import naming.ClassId

data class IncompatibleVersionErrorData<T>(
    val actualVersion: T,
    val compilerVersion: T,
    val languageVersion: T,
    val expectedVersion: T,
    val filePath: String,
    val classId: ClassId
)
