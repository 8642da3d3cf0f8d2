package storage

import java.io.File

/**
 * Equality treats overlapping paths as the same file, so two infos can be equal while their hash
 * codes differ.
 */
class StorageFileInfo(val file: File, val baseFile: File, val title: String) {

    var flagged: Boolean = false

    override fun equals(other: Any?): Boolean {
        // Identity check first, so an instance always equals itself.
        if (super.equals(other)) return true
        // Safe cast; null or another type yields false.
        val info = other as? StorageFileInfo ?: return false
        // Any pairing of file and baseFile counts, including a cross match such as this file
        // against the other's baseFile.
        return file.isSameFile(info.file) ||
                baseFile.isSameFile(info.baseFile) ||
                file.isSameFile(info.baseFile) ||
                baseFile.isSameFile(info.file)
    }

    // Two files match when they are equal or one path contains the other.
    private fun File.isSameFile(other: File): Boolean {
        // A plain substring test, so "/a/b" and "/a/bc" also match.
        return this == other || this.absolutePath.contains(other.absolutePath) ||
                other.absolutePath.contains(absolutePath)
    }

    /**
     * Includes title and flagged, which equals ignores; equal infos can therefore hash differently
     * in hash-based collections.
     */
    override fun hashCode(): Int {
        var result = file.hashCode()
        result = 31 * result + baseFile.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + flagged.hashCode()
        return result
    }

    override fun toString(): String {
        return "StorageFileInfo(file=$file, baseFile=$baseFile, title=$title)"
    }

}
