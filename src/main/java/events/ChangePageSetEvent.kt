package events

import app.social.IssueFilter

/**
 * The shown page set [article] changed; [changed] holds the ids of the collections (categories) it now belongs to.
 */
class ChangePageSetEvent(@JvmField val article: IssueFilter, @JvmField val changed: Set<*>?) {
    /** The same as [changed]. */
    val categoryIds: Set<*>
        get() = changed ?: emptySet<Any?>()
}
