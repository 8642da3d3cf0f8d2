package clicks

import android.view.View
import com.evsanor.dravino.android.reading.nativeflow.comments.BaseCommentsThreadView

/**
 * A click listener shared by several views; [kind] picks what a click does on [target].
 * Kind 6: the "show more comments" row of an inline comment thread switches to the full list.
 */
class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            6 -> (target as BaseCommentsThreadView).showCommentList()
        }
    }
}
