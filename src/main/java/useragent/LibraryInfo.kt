package useragent

/** A library that reports itself in the user agent: its name and version. */
data class LibraryInfo(val libraryName: String, val version: String)
