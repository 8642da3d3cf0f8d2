/*
 * Runs one of seven small callbacks chosen by kind, each casting owner and the single argument to
 * what that kind expects. Kinds 0 to 4 update fragment or view-model state and return Unit. Kind 5
 * keeps a node in a shared reference and returns true. Any other kind turns a list of library
 * books into a BooksId request and wraps the repository result with a kind-22 PigeonCallbackC
 * holding UpdateBookCacheHandler.
 */
package app.homefeed

import android.view.View
import books.MyLibraryBook
import app.bundles.toErrorWithResources
import ch.laregione.app.R
import app.collection.viewmodel.CollectionViewModel
import com.evsanor.dravino.android.core.catalog.books.data.model.BooksId
import com.evsanor.dravino.android.view.LoadingStatusView
import events.ArticleItem as ItemChangedEvent
import app.publications.hub.PublicationsHubViewModel
import kotlin.jvm.internal.Ref
import nodes.Node
import operators.FlatMapResult
import app.publications2.PublicationsFragment as HubFragment
import app.publications2.SearchFragment
import search.SearchAdapter
import app.books.sync.BooksRepositoryProvider
import app.books.sync.UpdateBookCacheHandler

class EventLambda(@JvmField val owner: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val event = p1 as ItemChangedEvent
            val fragment = owner as BookmarksFragment
            // The adapter changes first, so updateEmptyState runs against the updated items.
            fragment.adapter.onItemChanged(event.article)
            fragment.updateEmptyState()
            Unit
        }

        1 -> {
            // A null value makes the !! below throw; true shows the loading view, false uses GONE
            // so it takes no layout space, and a missing view or id does nothing.
            val visible = p1 as Boolean?
            (owner as HubFragment)
                .view?.findViewById<LoadingStatusView>(R.id.hub_loading_status_view)
                ?.setVisibility(if (visible!!) View.VISIBLE else View.GONE)
            Unit
        }

        2 -> {
            // Null input is ignored; any non-null value clears the adapter's search state and the
            // view model's empty state.
            if (p1 != null) {
                val fragment = owner as SearchFragment
                val state = (fragment.adapter as SearchAdapter).state
                state.reset()
                fragment.viewModel.emptyState.value = null
            }
            Unit
        }

        3 -> {
            // The error must be non-null; it is converted with the view model's resources manager
            // before it becomes filterState's value.
            val error = p1 as Throwable?
            val viewModel = owner as CollectionViewModel
            val filterState = viewModel.filterState
            filterState.value = error!!.toErrorWithResources(viewModel.resourcesManager)
            Unit
        }

        4 -> {
            (owner as PublicationsHubViewModel).buildHubItems()
            Unit
        }

        5 -> {
            val node = p1 as Node
            // Only a node that is both attached and enabled is stored; true is returned either
            // way.
            if (node.isAttached && node.isEnabled) (owner as Ref.ObjectRef<Any?>).element = node
            true
        }

        else -> {
            // Entries that are not MyLibraryBook are dropped, e.g. two books and one other item
            // give a BooksId with two cids.
            val list = (p1 as List<*>)
                .filterIsInstance<MyLibraryBook>()
                .map { it.cid }
            val id = BooksId(list)
            // In PigeonCallbackC, kind 22 makes apply cast the callback's result to ResultSource.
            FlatMapResult(
                (owner as BooksRepositoryProvider).booksRepository.getBooksById(id),
                PigeonCallbackC(22, UpdateBookCacheHandler)
            )
        }
    }
}
