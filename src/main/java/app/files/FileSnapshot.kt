/*
 * Records a file's lowercased absolute path, length and modification time when constructed.
 */
package app.files

import java.io.File
import java.util.Locale

internal class FileSnapshot(file: File) {
    val path = file.absolutePath.lowercase(Locale.getDefault())
    val size = file.length()
    val lastModified: Long = file.lastModified()
}
