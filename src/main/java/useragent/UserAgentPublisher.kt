package useragent

/**
 * The user agent of the app's libraries: "name/version" of each library, joined by spaces,
 * followed by the libraries registered at run time.
 */
class UserAgentPublisher(private val libraries: Set<LibraryInfo>, private val registry: VersionRegistry?) {
    fun getUserAgent(): String {
        val all = LinkedHashSet(libraries)
        registry?.let { all.addAll(it.registeredVersions()) }
        return all.joinToString(" ") { "${it.libraryName}/${it.version}" }
    }
}
