/*
 * Sends a ReadingStatistics only once all its items are ready. When online it queues an
 * EventBatchUploadTask on TaskRunner, and otherwise an OfflineEventUploadTask.
 */
package app.articles

import com.evsanor.dravino.android.core.net.HttpPostConnections
import app.core.NetworkUtils
import app.core.TaskRunner
import app.stats.ReadingStatistics

class ArticleEventUploader(val articlesApi: HttpPostConnections) {

    fun upload(entity: ReadingStatistics) {
        if (!entity.allItemsReady())
            return

        if (NetworkUtils.isOnline()) {
            TaskRunner.getInstance().execute(EventBatchUploadTask(this, entity))
        } else {
            TaskRunner.getInstance().execute(OfflineEventUploadTask(this, entity))
        }
    }

}
