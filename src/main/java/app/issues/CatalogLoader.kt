/*
 * Builds one of three results, chosen by the type code, for use as a Callable;
 * MyLibraryViewModel.observeItems wraps code 0 in Single.fromCallable. Code 0 empties the view
 * model's selection and item list, drops the catalog's cached items under the catalog write lock,
 * and returns the rebuilt copy sorted by IssueDateComparator. Code 1 builds a page layout for a
 * library document from its first usable format and caches it on the item. Any other code starts a
 * catalog update across the services unless one is already running, and returns Unit.
 */
package app.issues

import app.DraviNoApp
import app.article3.DeferredTask
import app.download.CatalogUpdateMapper
import app.download.MyLibraryCatalog
import app.download2.EmptyDownloadSession
import app.featured.FeaturedPageItem
import app.download2.MyLibraryDocumentItem
import app.layout4.Link
import app.layout4.PageItem
import app.layout4.PageRect
import com.evsanor.dravino.android.oem.Main
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import io.reactivex.Observable
import io.reactivex.internal.observers.CallbackCompletableObserver
import java.util.concurrent.Callable

class CatalogLoader(val target: Any, val type: Int) : Callable<Any?> {
    override fun call(): Any? {
        return when (type) {
            0 -> {
                val viewModel = target as MyLibraryViewModel
                // Selection and items are cleared and the cached items dropped under the catalog
                // lock, so itemsCopy rebuilds from current data. The write lock keeps readers (who
                // hold the read lock) from reading the list as null while it is dropped: getItems
                // would hand them null, getItemsCopy an empty library. A reload that finds the list
                // dropped already (another view model's reload, not rebuilt yet) keeps the list that one dropped.
                viewModel.selectedItems.clear()
                viewModel.items.clear()
                val catalog = viewModel.catalog
                MyLibraryCatalog.lock.writeLock().lock()
                try {
                    catalog.droppedItems = catalog.items ?: catalog.droppedItems
                    catalog.items = null
                } finally {
                    MyLibraryCatalog.lock.writeLock().unlock()
                }
                val itemsCopy = viewModel.catalog.itemsCopy
                // sortedWith returns a new sorted list and leaves itemsCopy in its own order.
                itemsCopy.sortedWith(IssueDateComparator<Any>())
            }
            1 -> {
                val item = target as MyLibraryDocumentItem
                // The layout is built once per item. Later calls return the cached layoutHolder,
                // so changes to the document's formats after the first call are not picked up.
                if (item.layoutHolder == null) {
                    val session = EmptyDownloadSession(item)
                    session.pages = ArrayList<PageItem>()
                    val documentItem = session.document
                    val formats = documentItem.document.formats
                    // take the first format whose page list is not known to be empty
                    var selectedFormat: FeaturedItem.Document.Format? = null
                    if (formats != null) {
                        for (format in formats) {
                            // A null format or one whose pages are null also qualifies; only a
                            // non-null empty page list is skipped. For example, formats [empty,
                            // pages null, ...] picks the second.
                            if (format?.pages?.isEmpty() != true) {
                                selectedFormat = format
                                break
                            }
                        }
                    }
                    val pages = selectedFormat?.pages
                    var pageItem: PageItem
                    // If no format qualifies, or the chosen one has null pages, the session keeps
                    // an empty page list but is still cached.
                    if (pages != null) {
                        for (page in pages) {
                            if (page != null) {
                                pageItem = FeaturedPageItem()
                                pageItem.index = page.pageNumber
                                pageItem.label = page.pageNumber.toString()
                                pageItem.section = pageItem.index.toString()
                                pageItem.ids = intArrayOf(50, 50)
                                pageItem.bounds = PageRect(0, 0, page.width, page.height)
                                val elements = page.elements
                                val list: List<Link>?
                                if (elements != null) {
                                    val links = ArrayList<Link>()
                                    for (element in elements) {
                                        // Only elements of type Hyperlink become links, and each
                                        // of their areas becomes one rect. toInt truncates the
                                        // float coordinates toward zero, so x 12.9 gives 12.
                                        if (element.type == "Hyperlink") {
                                            val rects = ArrayList<PageRect>()
                                            for (area in element.areas) {
                                                rects.add(
                                                    PageRect(
                                                        area.x.toInt(),
                                                        area.y.toInt(),
                                                        area.width.toInt(),
                                                        area.height.toInt()
                                                    )
                                                )
                                            }
                                            links.add(
                                                    Link(
                                                            element.type,
                                                            element.url,
                                                            rects
                                                    )
                                            )
                                        }
                                    }
                                    // An elements list with no hyperlinks yields an empty list;
                                    // only missing elements leave regions null.
                                    list = links.toList()
                                } else {
                                    list = null
                                }
                                pageItem.regions = list
                                pageItem.issue = documentItem
                                pageItem.layout = session
                                (session.pages as ArrayList<PageItem>).add(pageItem)
                            }
                        }
                    }
                    item.layoutHolder = session
                }
                item.layoutHolder
            }
            else -> {
                val main = target as Main
                val catalog = main.accountManager
                // MyLibraryCatalog.dirty works as a running flag, and further calls do nothing
                // while it is set. It is cleared at once when no service is returned; otherwise
                // this method leaves it set.
                if (!MyLibraryCatalog.dirty) {
                    MyLibraryCatalog.dirty = true
                    val list = DraviNoApp.getExistingInstance().serviceManager.getServices(true)
                    if (list.isEmpty()) {
                        MyLibraryCatalog.dirty = false
                    } else {
                        // CatalogUpdateMapper turns each service into a completable using the
                        // account manager. flatMapCompletable subscribes to all of them without
                        // waiting for one another, and it completes when every one completes or
                        // errors on the first failure.
                        val completable = Observable.fromIterable(list).flatMapCompletable(CatalogUpdateMapper(catalog))
                        completable.subscribe(
                            CallbackCompletableObserver(
                                android.support.v4.media.a_2(15),
                                DeferredTask(1)
                            )
                        )
                    }
                }
                Unit
            }
        }
    }
}
