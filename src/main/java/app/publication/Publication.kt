/*
 * Publication details served as IssueInfo, with identity resting on cid alone.
 */
package app.publication

import app.core.IssueInfo
import java.util.Date

data class Publication(
    val id: Int?,
    override val title: String,
    override val cid: String,
    val slug: String,
    override val issueDate: Date,
    override val isFree: Boolean
) : IssueInfo {

    val isSponsored: Boolean = false

    /**
     * Two publications with the same cid are equal even if id, title or date differ, and hashCode
     * matches this.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? Publication)?.let { cid == other.cid } ?: false
    }

    override fun hashCode(): Int {
        return cid.hashCode()
    }

    override fun toString(): String {
        return "Publication(id=$id, title=$title, cid=$cid, slug=$slug, issueDate=$issueDate, isFree=$isFree, isSponsored=$isSponsored)"
    }
}
