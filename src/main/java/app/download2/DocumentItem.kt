/*
 * Adapts a MyLibraryDocumentItem to the layout Issue type, so a library document can be used where
 * an Issue is expected. The id, name and cid come from the wrapped item, and getPublication
 * returns that item. The document has no date, version, URL or image here, so these are fixed: the
 * epoch date, version 0, empty strings and false.
 */
package app.download2

import com.evsanor.dravino.android.core.Service
import app.download.Issue as LibraryItem
import app.layout4.Issue
import java.util.Date
import java.util.Locale

class DocumentItem(val document: MyLibraryDocumentItem): Issue() {
    override fun getDate(): Date = Date(0)
    override fun getIssueId(): String {
        // Uses the same "doc_id_" prefix as MyLibraryDocumentItem.getIssueId, so both report one
        // id for a document.
        return "doc_id_" + document.document.id
    }

    override fun formatDate(pattern: String?, locale: Locale?): String {
        return ""
    }

    override fun getDateString(): String = ""

    override fun getName(): String = document.document.title

    override fun getVersion(): Int = 0

    override fun getPublication(): LibraryItem {
        return document
    }

    override fun getUrl(l: Int, service: Service?): String {
        return ""
    }

    override fun hasImageUrl(): Boolean {
        return false
    }

    override fun getImageUrlForHeight(i: Int): String {
        return ""
    }

    override fun hasThumbUrl(): Boolean {
        return false
    }

    override fun getThumbUrlForHeight(i: Int): String {
        return ""
    }

    override fun buildUrl(version: Int, service: Service?): String {
        return ""
    }

    override fun getDisplayName(): String = document.document.title

    override fun getCid(): String {
        return document.cid
    }
}
