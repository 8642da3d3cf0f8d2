package storagemodel

import java.io.File

/**
 * A place issues can be stored: [dataDir] is the folder the app writes to, [rootDir] the volume
 * whose free and total space is shown, [title] what the storage dialog calls it. Two entries are
 * equal when they describe the same folders, so a path listed twice is offered once.
 */
data class StorageInfo(
    val dataDir: File,
    val rootDir: File,
    val title: String,
) {
    /** The app's default storage (internal memory). */
    var isDefault: Boolean = false
}
