/*
 * Listener that ignores every filter action it is given.
 */
package app.publications3

import app.catalogitems.FilterAction

object NoOpCategoryListener : Function1<FilterAction, Unit> {
    override fun invoke(it: FilterAction) {}
}
