package events

import app.social.IssueFilter

/** The shown page set [article] changed; [changed] holds the ids that changed. */
class ChangePageSetEvent(@JvmField val article: IssueFilter, @JvmField val changed: Set<*>?)
