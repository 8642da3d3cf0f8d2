/*
 * Binds a page's section label, keeping it visible only when the label differs from the page
 * number and the facing page shares the same section.
 */
package app.pageslider

import android.view.View
import android.widget.TextView
import app.layout4.PageItem

class ItemTextVisibilityHolder(
  view: View) : PageViewHolder(view) {
  public override fun bindSection(
    item: PageItem?,
    textView: TextView) {
    if (item != null &&
      item.index.toString() != item.section) {
      bindText(item, textView)
      val otherSidePage =
        if (item.layout.isRightToLeft())
          item.previousPage()
        else
          item.nextPage()
      textView.visibility =
        if (otherSidePage != null &&
          otherSidePage.section == item.section)
          View.VISIBLE
        else
          View.INVISIBLE
    }
    else {
      // GONE frees the label's space, while INVISIBLE above keeps it.
      textView.visibility = View.GONE
    }
  }
}
