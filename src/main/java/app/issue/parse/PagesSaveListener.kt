/*
 * At the end of the pages element, replaces the stored page rows of the issue with the parsed list
 * inside one database transaction.
 */
package app.issue.parse

import android.content.ContentValues
import android.sax.EndElementListener
import app.DraviNoApp
import parser.PageListHolder

class PagesSaveListener(private val owner: PageListHolder) : EndElementListener {

    override fun end() {
        // Returns without work if no start element created the list or the database is
        // unavailable.
        val items = owner.pages ?: return
        val contentValues = ContentValues()
        val db = DraviNoApp.getExistingInstance().databaseHelper.database ?: return
        try {
            db.beginTransaction()
            // Deletes by the first item's issueKey only, so all items are taken to share one
            // issue; an empty list deletes nothing.
            if (items.isNotEmpty()) {
                db.delete("pages", "my_library_item_id=?", arrayOf(items[0].layout.issue!!.issueKey.toString()))
            }
            for (item in items) {

                // One ContentValues is reused, so clearing drops the previous row's values.
                contentValues.clear()
                contentValues.put("my_library_item_id", item.layout.issue!!.issueKey)
                contentValues.put("page_number", item.index)
                contentValues.put("page_name", item.label)
                contentValues.put("section_name", item.section)
                contentValues.put("width", item.bounds.width)
                contentValues.put("height", item.bounds.height)
                contentValues.put("zoom_scales", item.idsToStr())
                db.insert("pages", null, contentValues)
            }

            // Without this, endTransaction rolls back the delete and inserts.
            db.setTransactionSuccessful()

        } catch (e: Exception) {
            // Any exception, including a null issue hitting !!, skips the success mark, so the
            // whole replacement rolls back.
            t80.a_2.a(e)
        } finally {
            db.endTransaction()
        }
    }
}
