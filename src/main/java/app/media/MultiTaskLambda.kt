/*
 * Runs one of several unrelated jobs chosen by state, where someClass is the object acted on and
 * param is an extra argument whose type depends on state. The jobs map catalog errors, update
 * purchasability, build media items for an issue's pages, add synced books to the library under a
 * lock, and run an account settings migration. Casts are unchecked, so a wrong pairing throws when
 * invoked.
 */
package app.media

import ralnetia.AccountSettingsMigration
import ralnetia.MigrationRunner
import android.support.v4.media.MediaMetadataCompat
import app.bundles.toErrorWithResources
import app.books.sync.BookSyncBundle
import app.catalog5.CatalogLoader
import app.issue.IssueNavigator
import app.library.db.insertItem
import books.MyLibraryBook
import com.evsanor.dravino.android.core.catalog.books.data.model.Book
import com.evsanor.dravino.android.core.catalog.books.data.model.MyLibraryBookSingleItem
import com.evsanor.dravino.android.ui.IssueViewModel

class MultiTaskLambda(
        val state: Int,
        val someClass: Any?,
        val param: Any?
) : Function1<Any?, Any?> {

    /**
     * State 4 matches no branch, so such instances always run the migration in the else branch,
     * with savedState as param.
     */
    constructor(savedState: String, migrationRunner: MigrationRunner) : this(4, migrationRunner, savedState)

    override fun invoke(it: Any?): Any? {
        return when (state) {
            // The mapped error is stored on the loader before param receives it.
            3 -> {
                someClass as CatalogLoader
                val resValue = (it as Throwable).toErrorWithResources(someClass.resourcesManager)
                someClass.filteredState = resValue
                (param as (Any?) -> Any?).invoke(resValue)
                Unit
            }
            // After updateActions, param runs only if it is a non-null Runnable.
            1 -> {
                someClass as IssueViewModel
                someClass.isPurchasable = it as Boolean
                someClass.updateActions()
                (param as Runnable?)?.run()
                Unit
            }
            0 -> {
                val pages = (it as IssueNavigator).sections
                    .map {
                        it.pages
                    }.flatten()
                val mediaId = param as String

                someClass as MediaTree

                someClass.itemsByParent[mediaId] = pages.map { page ->

                    MediaMetadataCompat.Builder().apply {
                        // Child ids join the parent and article id with a pipe: parent "p" and
                        // article 7 give "p|7".
                        val itemId = "${mediaId}|${page.articleId}"
                        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, itemId)
                        val title = page.title
                        putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        // Every page takes the parent item's display subtitle, or an empty string
                        // when findItem finds nothing.
                        val displayTitle = someClass.findItem(mediaId)?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE)
                                ?: ""
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, displayTitle)
                        putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
                        putLong("com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS", 2)
                    }.build()
                }

                someClass.setLoadState(2, mediaId)
                Unit
            }
            2 -> {
                someClass as BookSyncBundle
                param as List<MyLibraryBookSingleItem>
                val allowSamples = it as List<Book>
                // Books whose cid already has catalog items are skipped. Each new book is marked
                // as a sample when param holds a sample item with the same bookId, gets the
                // insertItem key, and is then added.
                synchronized(someClass.lock) {
                    allowSamples.forEach { book ->
                        if (someClass.myLibraryCatalog.getItemsByCid(book.cid).isEmpty()) {
                            MyLibraryBook(book, null).run {
                                isSample = param.filter { it.isSample }
                                        .any { it.bookId == book.id }
                                issueKey = insertItem()
                                someClass.myLibraryCatalog.addItem(this, true)
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                val migration = it as AccountSettingsMigration
                someClass as MigrationRunner
                // service!! throws when the runner has no service.
                z00.n_2(migration.migrate(someClass.service!!, param as String))
            }
        }
    }
}
