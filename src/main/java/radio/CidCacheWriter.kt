/*
 * Stores a loaded IssueNavigator in the repository cache under the issue's cid, and does nothing
 * when the issue is null.
 */
package radio

import app.download.Issue
import app.issue.IssueNavigator

class CidCacheWriter(private val issue: Issue?, private val repository: RadioIssueRepository) : (IssueNavigator) -> Unit
{
    override fun invoke(navigator: IssueNavigator) {
        issue?.let {
            repository.issueCache[it.cid] = navigator
        }
    }
}
