/*
 * Runs one of six jobs picked by callOrdinal, each casting target to the type it needs, so a wrong
 * pairing fails with a cast exception inside call. Ordinal 0 turns the children of a catalog
 * node's cids element into Publication records and keeps only those whose fields changed. Ordinal
 * 1 filters a sync bundle's library items, and ordinals 2 and 3 run a downloader or a Runnable.
 * Ordinal 4 reads a name/value file into a map, and any other ordinal fetches an auth token for a
 * Service. Nothing is kept between calls, so each call builds its own formatters and collections.
 */
package app.catalog2

import android.text.TextUtils
import app.books.sync.BookSyncBundle
import app.config.RemoteConfigRepository
import app.download.LibraryDownloader
import books.MyLibraryBook
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import com.evsanor.dravino.android.core.net.AuthService
import logging.Logger
import xml.CatalogNode
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.Callable

/**
 * [Callable] whose work depends on [callOrdinal]; each ordinal expects a different [target] type.
 */
class CatalogCallable(
    @JvmField val target: Any?,
    @JvmField val callOrdinal: Int
) : Callable<Any?> {

    @Throws(AuthService.TokenRetrievalException::class, FileNotFoundException::class)
    override fun call(): Any? {
        val ordinal = callOrdinal

        if (ordinal == 0) {
            val parsed = ArrayList<Publication>()
            // The formatters are made per call because SimpleDateFormat is not thread-safe, and
            // they are fixed to Locale.US so parsing does not depend on the device locale.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val activatedDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // A null node skips all parsing, and the call returns an empty list.
            val catalogNode = target as CatalogNode?
            if (catalogNode != null) {
                val rootNode = catalogNode.getChild("cids")
                for (publicationNode in rootNode.children) {
                    var publicationChanged = false
                    // A fresh Publication is built for each child, so each old-value comparison
                    // below is against its initial field values, not against a stored record.
                    val publication = Publication()
                    publication.cid = publicationNode.getAttribute("cid").lowercase(Locale.US)

                    val dateStr = publicationNode.getAttribute("date")

                    try {
                        // A missing or empty date attribute drops this child entirely, and so does
                        // an unparsable one in the catch below.
                        if (TextUtils.isEmpty(dateStr)) continue

                        val newDate = dateFormat.parse(dateStr)
                        val oldDate = publication.issueDate
                        if (newDate != oldDate) {
                            publicationChanged = true
                            publication.issueDate = newDate
                        }
                    } catch (pe: ParseException) {
                        // skip bad date
                        Logger.logError(pe)
                        continue
                    }

                    var newDate2: Date
                    try {
                        val dateStr2 = publicationNode.getAttribute("activated")
                        // A missing activated time counts as now, and an unparsable one also falls
                        // back to now and is logged, so the child is kept in both cases.
                        if (TextUtils.isEmpty(dateStr2)) {
                            newDate2 = Date()
                        } else {
                            newDate2 = activatedDateFormat.parse(dateStr2)
                        }
                    } catch (pe: ParseException) {
                        newDate2 = Date()
                        Logger.logError(pe)
                    }

                    val oldDate2 = publication.dateActivated
                    if (newDate2 != oldDate2) {
                        publicationChanged = true
                        publication.dateActivated = newDate2
                    }

                    // Integer.parseInt throws NumberFormatException on a non-numeric value and
                    // nothing here catches it, so one bad attribute ends the whole call before
                    // catalogNode.clear is reached.
                    if (publicationNode.getAttribute("layout-version") != null) {
                        val layoutVersion = Integer.parseInt(publicationNode.getAttribute("layout-version"))
                        val oldValue = publication.layoutVersion
                        // `or` does not short-circuit, and once publicationChanged is true it
                        // stays true for this child.
                        publicationChanged = publicationChanged or (oldValue != layoutVersion)
                        publication.layoutVersion = layoutVersion
                    }
                    if (publicationNode.getAttribute("sound-disabled") != null) {
                        val soundDisabled = Integer.parseInt(publicationNode.getAttribute("sound-disabled"))
                        val oldValue = publication.format
                        publicationChanged = publicationChanged or (oldValue != soundDisabled)
                        publication.format = soundDisabled
                    }
                    // expunge-id takes precedence, and expunge-version is read only when
                    // expunge-id is absent; both land in expungeVersion.
                    if (publicationNode.getAttribute("expunge-id") != null) {
                        val newExpungeId = publicationNode.getAttribute("expunge-id")
                        val oldExpungeId = publication.expungeVersion
                        publicationChanged = publicationChanged or (newExpungeId != oldExpungeId)
                        publication.expungeVersion = newExpungeId
                    } else if (publicationNode.getAttribute("expunge-version") != null) {
                        val newExpungeId = publicationNode.getAttribute("expunge-version")
                        val oldExpungeId = publication.expungeVersion
                        publicationChanged = publicationChanged or (newExpungeId != oldExpungeId)
                        publication.expungeVersion = newExpungeId
                    }
                    if (publicationNode.getAttribute("issue-version") != null) {
                        val issueVersion = Integer.parseInt(publicationNode.getAttribute("issue-version"))
                        val oldValue = publication.issueVersion
                        publicationChanged = publicationChanged or (oldValue != issueVersion)
                        publication.issueVersion = issueVersion
                    }
                    if (publicationNode.getAttribute("width") != null) {
                        val width = Integer.parseInt(publicationNode.getAttribute("width"))
                        val oldWidth = publication.pageCount
                        publicationChanged = publicationChanged or (width != oldWidth)
                        publication.pageCount = width
                    }
                    if (publicationNode.getAttribute("height") != null) {
                        val height = Integer.parseInt(publicationNode.getAttribute("height"))
                        val oldHeight = publication.sortIndex
                        publicationChanged = publicationChanged or (height != oldHeight)
                        publication.sortIndex = height
                    }

                    // Only children with at least one field that differs from the fresh record are
                    // returned.
                    if (publicationChanged) {
                        parsed.add(publication)
                    }
                }
                catalogNode.clear()
            }
            return parsed

        }

        // Keeps only the MyLibraryBook entries, in the catalog's order, and silently drops other
        // item types.
        if (ordinal == 1) {
            val target = target as BookSyncBundle
            val titles = target.myLibraryCatalog.getItems()
            val filteredList = ArrayList<MyLibraryBook>()
            for (title in titles) {
                if (title is MyLibraryBook) {
                    filteredList.add(title)
                }
            }
            return filteredList
        }

        var result: Any? = null

        if (ordinal == 2) {
            result = (target as LibraryDownloader).activate()
        }

        else if (ordinal == 3) {
            (target as Runnable).run()
            result = null
        } else if (ordinal == 4) {
            val target = target as RemoteConfigRepository
            val map = LinkedHashMap<String, String>()
            // openFileInput opens the named file in the app's private storage and throws
            // FileNotFoundException when it is absent, which call declares.
            val fileInputStream =
                target.context.openFileInput(target.fileName)
            fileInputStream.use { input ->
                val catalogNode = CatalogNode()
                catalogNode.parse(InputStreamReader(input))
                val elements = catalogNode.children
                for (element in elements) {
                    // Lowercasing makes names that differ only in case collide: theme=a followed
                    // by Theme=b leaves one key, theme, mapped to b, and LinkedHashMap keeps that
                    // key at its first position.
                    val name = element.getAttribute("name").lowercase(Locale.US)
                    val value = element.value
                    map[name] = value
                }
            }
            result = map
        }
        // fallback to AuthToken call
        else {
            // Any ordinal not matched above, including negative ones, reaches this branch, and
            // getToken's TokenRetrievalException is declared on call.
            val service = target as Service
            result = AuthService.getToken(service)
        }

        return result
    }

    companion object {
        /** The masthead of the title [cid] of [service] (its image ids), as the service's catalogue gives it. */
        @JvmStatic
        fun fetchCatalog(service: Service?, cid: String?): io.reactivex.Single<com.evsanor.dravino.android.core.catalog.MastheadInfo> =
            masthead.MastheadLoader.loadBrandImageId(service, cid)
    }
}
