/*
 * Handles clicks in two modes chosen by type. Type 0 opens a translation language popup over an
 * article text-view fragment, using argument as the current language. Any other type sends a
 * message carrying argument, cast to a comment, through a Handler. Unlike the other handlers, this
 * one takes type as its first constructor parameter and keeps a third value, argument, next to
 * target.
 */
package app.homefeed

import app.analytics.ReadingEventListener as TranslationAnalytics
import android.os.Handler
import android.view.Gravity
import android.view.View
import ch.laregione.app.R
import com.evsanor.dravino.android.reading.nativeflow.TranslationBadgeView
import app.feed.FeedViewHolderFactory
import app.resourcedownload.TranslationLanguages.Language
import app.social.Comment as ReadingEvent
import app.feed2.SortPopup as TranslationPopup
import app.feed2.DetailsMode as TranslationViewType

class ViewClickListener(@JvmField val type: Int, @JvmField val target: Any, @JvmField val argument: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                target as ArticleFlowTextViewFragment
                // The popup is styled with R.style.Theme_Dravino layered over the fragment's
                // context.
                val translationMenu = TranslationPopup(
                    androidx.appcompat.view.ContextThemeWrapper(
                        target.context,
                        R.style.Theme_Dravino
                    )
                )
                // The popup is bound to the issue info, argument as the language, TEXT_VIEW mode,
                // the downloaded-issue target, true, and a ToolsListener for this fragment.
                translationMenu.bind(
                    target.translationViewModel.getIssueInfo(),
                    argument as Language,
                    TranslationViewType.TEXT_VIEW,
                    TranslationAnalytics.OfflineTarget.DOWNLOADED_ISSUE,
                    true,
                    ArticleFlowTextViewFragment.ToolsListener(target)
                )
                val translationBadgeView = target.translationBadgeView as TranslationBadgeView
                val location = IntArray(2)
                translationBadgeView.getLocationOnScreen(location)
                // With PopupWindow.showAtLocation, the badge view only supplies the window; the
                // popup sits bottom-centred, with an x offset of 0 and a y offset of 144 dp
                // converted to pixels.
                translationMenu.showAtLocation(
                    translationBadgeView,
                    Gravity.BOTTOM or Gravity.CENTER,
                    0,
                    FeedViewHolderFactory.dpToPx(144)
                )
            }
            else -> {
                target as Handler
                // obtainMessage sets what to 100003 and obj to the comment, and sendMessage queues
                // the message on the handler's thread.
                val notifyMessage = target.obtainMessage(100003, argument as ReadingEvent)
                target.sendMessage(notifyMessage)
            }
        }
    }
}
