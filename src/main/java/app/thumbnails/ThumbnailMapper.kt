package app.thumbnails

import app.download.Issue
import app.issues.MyLibraryViewModel
import io.reactivex.functions.Function

/**
 * The library's thumbnail step ([kind] 2 of the library screens): once the thumbnail host of the
 * service (first) and the library's issues (second) are both there, the issues are handed on to be
 * shown; each issue builds its cover URL on that host itself (Issue.getPageImageUrl at the view
 * model's thumbnail size).
 */
class ThumbnailMapper(private val viewModel: MyLibraryViewModel, private val kind: Int) :
    Function<Pair<String, List<*>>, List<Issue>> {

    override fun apply(hostAndItems: Pair<String, List<*>>): List<Issue> {
        viewModel.baseUrl = hostAndItems.first
        return hostAndItems.second.filterIsInstance<Issue>()
    }
}
