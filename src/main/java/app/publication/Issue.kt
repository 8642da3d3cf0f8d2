/*
 * An issue's id, cid and date, compared by value.
 */
package app.publication

import java.util.Date

data class Issue(val id: Int, val cid: String, val date: Date)
