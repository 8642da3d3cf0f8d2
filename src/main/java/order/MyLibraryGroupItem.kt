package order

/** The library entry of an issue, as the download progress view shows it. */
typealias MyLibraryGroupItem = openbook.LibraryItemWrapper
