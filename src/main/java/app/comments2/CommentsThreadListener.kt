package app.comments2

import app.DraviNoApp
import app.layout4.Article
import app.navigation.Router
import comments.CommentsOptionsClickListener as CommentsHostImpl
import com.evsanor.dravino.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.dravino.android.reading.nativeflow.comments.CommentsThreadView

class CommentsThreadListener(private val fragment: CommentsDialogFragment) : CommentsThreadView.Listener {

    override fun onNoComments() {
        // Navigation to the empty-comments screen uses the app-wide navigation controller and the
        // fragment's context.
        DraviNoApp.getInstance().router.let {
            Router.openNoComments(it, fragment.requireContext())
        }
    }

    override fun onCommentSelected(article: Article) {
        // Assumes the host is a CommentsHostImpl whose writer is an ArticlePopupPresenter; any
        // other type throws ClassCastException. The popup's callbacks redraw the views of the
        // article with this root display name (its comment count changed).
        fragment.host?.let {
            ((it as CommentsHostImpl).target as ArticlePopupPresenter).callbacks.onError(article.rootDisplayName)
        }
    }

    override fun dismiss() {
        fragment.dismiss()
    }
}
