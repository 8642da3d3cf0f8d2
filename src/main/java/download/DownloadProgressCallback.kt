package download

/** What a download progress view reports to: the library item it shows, refreshed on change. */
typealias DownloadProgressCallback = ui.library.LibraryPresenter
