package events

import app.social.IssueFilter

/** The page set [pageSet] is to be loaded. */
class LoadPageSetEvent(@JvmField val pageSet: IssueFilter?)
