package app.books.sync

import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.model.MyLibraryBookSingleItem

// Unregisters local books missing remotely and collects ids of remote books not yet stored locally.
val NewBooksDiff : kotlin.Function2<List<MyLibraryBook>, List<MyLibraryBookSingleItem>, Pair<List<MyLibraryBookSingleItem>, Set<String>>> = { local, remote ->
    for (b in local.iterator()) {
        // A local book with a null book or cid never matches and is therefore unregistered.
        if (!remote.any { it -> b.book?.cid ==  it.bookId.toString()}) {
            b.unregister()
        }
    }

    val ids = linkedSetOf<String>()

    for (item in remote.iterator()) {
        // Insertion order keeps ids in remote-list order, and repeated remote ids collapse to one
        // entry.
        if (!local.any { b -> item.bookId.toString() == b.cid }) {
            ids += item.bookId.toString()
        }
    }

    Pair(remote, ids)
}
