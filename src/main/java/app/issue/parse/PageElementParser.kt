/*
 * Handles each page start element of an issue layout: builds a PageItem from its attributes and
 * appends it to the owner's page list, creating the list on first use.
 */
package app.issue.parse

import android.sax.StartElementListener
import app.layout4.IssueLayout
import app.layout4.PageItem
import app.layout4.PageRect
import org.xml.sax.Attributes
import parser.PageListHolder

class PageElementParser(private val owner: PageListHolder, private val libraryItem: IssueLayout) : StartElementListener {

    override fun start(attributes: Attributes) {

        if (owner.pages == null) {
            owner.pages = ArrayList<PageItem>()
        }

        val item = PageItem()
        item.layout = libraryItem
        // A missing or non-integer PageNumber throws here.
        item.index = attributes.getValue("PageNumber").toInt()
        item.label = attributes.getValue("PageName")
        item.section = attributes.getValue("Section")
        // Bounds reuse the rect string form with origin zero, e.g. W 768 and H 1024 give "0 0 768
        // 1024".
        item.bounds = PageRect.parse("0 0 " + attributes.getValue("W") + " " + attributes.getValue("H"))

        // A value such as "1,2,4" gives ids [1, 2, 4]; spaces or empty parts make parseInt throw.
        val ids = attributes.getValue("ZoomScales").split(",").toTypedArray()

        item.ids = IntArray(ids.size)
        for (i in ids.indices) {
            item.ids[i] = Integer.parseInt(ids[i])
        }

        owner.pages?.add(item)
    }
}
