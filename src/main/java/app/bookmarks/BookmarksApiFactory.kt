package app.bookmarks

/** Provides the one [BookmarksApi] the event repository is built with. */
class BookmarksApiFactory : zy.e_2<BookmarksApi> {

    override fun get(): BookmarksApi = API

    object InstanceHolder {
        @JvmField
        val INSTANCE = BookmarksApiFactory()
    }

    private companion object {
        val API = object : BookmarksApi {}
    }
}
