package database

import android.database.Cursor
import app.db.tables.CatalogDbBase
import app.request.ArticleVoteRequest
import com.evsanor.dravino.android.core.Service

/** The actions taken offline that wait in the local database to be sent. */
object CollectionDatabase {
    /**
     * The stored offline action of the request's kind on the same article for the service; null
     * without a service.
     */
    @JvmStatic
    fun query(service: Service?, request: ArticleVoteRequest): Cursor? {
        if (service == null) {
            return null
        }
        return CatalogDbBase.query(
            "select * from offline_actions where service_id=? and action_type=? and action_on_item=?",
            arrayOf(service.id.toString(), request.type.toString(), request.articleId)
        )
    }
}
