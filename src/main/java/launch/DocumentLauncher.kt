package launch

import app.article3.BaseActivity
import app.download.Issue
import com.evsanor.dravino.android.publications.featured.data.model.FeaturedItem
import openbook.NewspaperOpener

/**
 * Opens a featured document in the reader: its library item is found or created first
 * (NewspaperOpener.getOrCreateDocument).
 */
class DocumentLauncher private constructor(@JvmField val item: Issue) {

    /**
     * Opens the prepared document from the application context. With [refresh] its parts are
     * fetched again before it opens.
     */
    fun start(refresh: Boolean) {
        item.open(refresh)
    }

    companion object {
        /** Opens the document from the given screen. */
        @JvmStatic
        fun open(activity: BaseActivity, document: FeaturedItem.Document) {
            NewspaperOpener.openDocument(activity, document)
        }

        /** The document's library item, ready to be opened with [start]. */
        @JvmStatic
        fun prepare(document: FeaturedItem.Document): DocumentLauncher {
            return DocumentLauncher(NewspaperOpener.getOrCreateDocument(document))
        }
    }
}
