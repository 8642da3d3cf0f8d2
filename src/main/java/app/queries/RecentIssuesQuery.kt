package app.queries

import app.DraviNoApp
import app.db.tables.CatalogDbBase
import com.evsanor.dravino.android.core.Service
import com.evsanor.dravino.android.core.catalog.Publication
import java.util.Date
import java.util.concurrent.Callable

/**
 * The latest issue of each title of the service as stored locally (the newspapers_latest_date
 * table), added to [items] (kind 1, the catalog updater), which is returned.
 */
class RecentIssuesQuery(
    val kind: Int,
    val items: List<Publication>,
    val service: Service,
) : Callable<List<Publication>> {
    override fun call(): List<Publication> {
        val result = items as? MutableList<Publication> ?: ArrayList(items)
        CatalogDbBase.query(
            DraviNoApp.getExistingInstance().databaseHelper.openDatabase(),
            "newspapers_latest_date",
            arrayOf("CID", "issue_date", "layout_version", "expunge_version", "issue_version", "width", "height"),
            "service_id=?",
            arrayOf(service.id.toString()),
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val publication = Publication()
                publication.cid = cursor.getString(0)
                publication.itemId = service.id
                publication.issueDate = Date(cursor.getLong(1))
                publication.dateActivated = publication.issueDate
                publication.layoutVersion = cursor.getInt(2)
                publication.expungeVersion = cursor.getString(3) ?: ""
                publication.issueVersion = cursor.getInt(4)
                publication.pageCount = cursor.getInt(5)
                publication.sortIndex = cursor.getInt(6)
                result.add(publication)
            }
        }
        return result
    }
}
