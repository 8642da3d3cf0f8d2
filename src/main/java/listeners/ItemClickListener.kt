package listeners

import android.view.View

/**
 * Takes the place of an item's own click handling where the item is only shown, not opened (the
 * publications of a bundle offer): the click is consumed and nothing opens.
 */
class ItemClickListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
