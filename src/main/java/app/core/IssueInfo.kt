package app.core

import java.util.Date

/**
 * What the title pickers show of a publication: its title, content id (cid), the date of its
 * latest issue and whether it is free to read.
 */
interface IssueInfo {
    val title: String
    val cid: String
    val issueDate: Date
    val isFree: Boolean
}
