package useragent

/** Libraries that registered their version at run time. */
class VersionRegistry {
    private val versions = LinkedHashSet<LibraryInfo>()

    @Synchronized
    fun registerVersion(libraryName: String, version: String) {
        versions.add(LibraryInfo(libraryName, version))
    }

    @Synchronized
    fun registeredVersions(): Set<LibraryInfo> = LinkedHashSet(versions)

    companion object {
        /** The registry of this process, made on first use. */
        @JvmField
        @Volatile
        var instance: VersionRegistry? = null
    }
}
