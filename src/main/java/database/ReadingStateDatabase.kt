package database

import android.database.Cursor
import app.DraviNoApp
import app.issue.IssueNavigator

/**
 * Where the radio remembers how far an issue was listened to (table newspaper_radio: current
 * article, current section, opened articles), per service and issue.
 */
object ReadingStateDatabase {
    /**
     * The stored rows of this issue of the service; null when the database cannot be read. The
     * caller closes the cursor.
     */
    @JvmStatic
    fun openCursor(serviceId: Long, navigator: IssueNavigator): Cursor? = try {
        DraviNoApp.getExistingInstance().databaseHelper.readableDatabase.query(
            "newspaper_radio",
            arrayOf("current_article", "current_section", "opened_articles"),
            "service_id=? AND issue_id=?",
            arrayOf(serviceId.toString(), navigator.issueKey ?: ""),
            null, null, null,
        )
    } catch (e: Exception) {
        logging.Logger.logError(e)
        null
    }
}
