package storage

import java.io.File

/**
 * Equality treats overlapping paths as the same file, so every info shares one hash code.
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
     * Constant: overlapping paths chain any two infos together ("/a" and "/b" both overlap
     * "/a/b"), so only one shared hash agrees with equals; hash collections then go by equals.
     */
    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "StorageFileInfo(file=$file, baseFile=$baseFile, title=$title)"
    }

}
