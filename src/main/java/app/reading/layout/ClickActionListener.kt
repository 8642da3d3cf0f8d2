/*
 * Maps a click to one of five actions by switchME, casting the nullable me and you to what that
 * action needs: newspaper info from a list row, a spinner popup, opening home, a message for an
 * article, or a tag's home feed. A wrong pairing, or a null where a type is cast, throws only when
 * the click arrives.
 */
package app.reading.layout

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ListPopupWindow
import ch.laregione.app.R
import app.DraviNoApp
import app.feed.FeedViewHolderFactory
import app.fontsettings.ListView2
import app.articles.preview.InterestsCarouselViewHolder
import app.layout4.Article
import app.layout4.Tag
import app.menu.NavBarBuilder as MenuItemHolder
import app.viewholder.ThumbnailHolder as ItemViewHolder
import com.evsanor.dravino.android.accounts.payment.view.EditTextSpinner
import com.evsanor.dravino.android.core.RouterFragment
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.dravino.android.reading.nativeflow.views.NewspaperListView

public class ClickActionListener(
    val switchME: Int,
    val me: Any?,
    val you: Any?
):
    View.OnClickListener {
    public override fun onClick(view: View) {
        when (switchME) {
            0 -> {
                val adapter = me as NewspaperListView.NewspaperAdapter
                val p = you as ItemViewHolder
                val info: NewspaperInfo = NewspaperInfo()
                // The row is looked up by the holder's current adapter position, so the item
                // follows any moves made since binding.
                val pub = adapter.items[p.adapterPosition]
                info.title = pub.cid
                info.date = pub.issueDate
                // Without a data loader the built info is dropped.
                if (adapter.outer.dataLoader != null) {
                    adapter.outer.dataLoader!!.showNewspaperInfo(info)
                }
            }
            1 -> {
                val spinner = me as EditTextSpinner
                val inputMethodManager = DraviNoApp.getExistingInstance().appContext
                    .getSystemService("input_method") as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(spinner.editText.windowToken, 0)

                // Set the width of popup
                var width: Int = spinner.findViewById<View>(R.id.spinner_view).width

                // When isSdkAtLeastThree is false, the two listed spinners get 1.6 times the width
                // of spinner_view, so 500 px becomes 800 px. Every other spinner keeps the plain
                // width.
                if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
                    val widthPlus60Percent = 1.6
                    val viewId = spinner.id
                    val listBigWidthCandidates =
                        intArrayOf(R.id.user_credit_card_country, R.id.payment_credit_card_expire_month)
                    for (listBigWidth in listBigWidthCandidates) {
                        if (listBigWidth == viewId) {
                            // Increase width
                            width = (width * widthPlus60Percent).toInt()
                            break
                        }
                    }
                }
                val popup: ListPopupWindow = spinner.popupWindow
                popup.width = width
                // After the popup shows, focus moves to you, the view given at construction.
                popup.show()
                (you as View).requestFocus()
            }
            2 -> {
                val holder = me as MenuItemHolder
                holder.navigation.openHome(you as RouterFragment)
            }
            3 -> {
                val l = me as ListView2

                val a = you as Article
                l.showMessage(null, a)
            }

            else -> {
                // Every switchME above 3 lands here, and a null listener ignores the tag click.
                val holder = me as InterestsCarouselViewHolder
                val tag = you as Tag
                holder.listener?.showHomeFeed(HomeFeedSection(tag))
            }


        }
    }
}
