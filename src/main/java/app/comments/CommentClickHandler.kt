/*
 * One click listener shared by two screens, where kind picks the action and owner, payload and
 * extra are cast to the types that branch expects.
 */
package app.comments

import app.account3.AccountAction
import app.account3.AccountDetailsFragment
import app.oauth.ServiceProvider
import social.LinkedSocialProfile as SocialProfile
import app.social.Artifact
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView

internal class CommentClickHandler(
    private val owner: Any,
    private val payload: Any,
    private val extra: Any,
    private val kind: Int,
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        // Kind 0 belongs to the comment composer, and every other value is treated as an account
        // details click, so a mismatched kind fails with a ClassCastException.
        when (kind) {
            0 -> {
                val v = owner as AddCommentView

                v.attachmentList.removeView(payload as android.view.View)
                v.attachments.remove(extra as Artifact)
                return
            }

            else -> {
                val p = owner as AccountDetailsFragment

                p.dispatchAction(
                    AccountAction.SocialProfileClickedAction(
                        payload as ServiceProvider,
                        extra as SocialProfile
                    )
                )
            }
        }
    }
}
