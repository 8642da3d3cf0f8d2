package analytics

import android.app.Activity
import app.analytics.ReadingEventListener
import app.download.Issue
import app.layout4.Article
import com.evsanor.dravino.android.core.catalog.Publication

/**
 * The page reader's analytics: the reader's events under the names the reader reports them, each
 * handed on to the app's trackers.
 */
class Analytics(private val tracker: ReadingEventListener) {

    /**
     * The text flow of the open issue was opened from its pages; it counts as opening the title.
     */
    fun trackFlowOpened(activity: Activity, catalog: Publication?) {
        if (catalog != null) {
            tracker.openCatalogItem(activity, catalog)
        }
    }

    /**
     * An article of the open issue was opened from its page.
     */
    fun trackArticleOpened(activity: Activity, article: Article) {
        tracker.showArticle(article.issueRef?.getPublication())
    }

    /**
     * The smart flow of the open issue was opened.
     */
    fun trackSmartFlowOpened(activity: Activity, issue: Issue?) {
        if (issue != null) {
            tracker.openArticleInReader(activity, issue)
        }
    }

    /**
     * A page of the issue was viewed.
     */
    fun trackPageView(issue: Issue?) {
        tracker.showIssue(issue)
    }
}
