/*
 * Maps a BaseItem to the value of its item property.
 */
package app.homefeed

import app.items.BaseItem

object FieldSelector : Function1<BaseItem, Any?> {

    override fun invoke(p1: BaseItem): Any? {
        return p1.item
    }
}
