/*
 * Turns one click into one of three actions picked by my1, casting me and you to what that action
 * needs: newspaper info for an issue, an article click, or a purchase. my1 must match the objects
 * passed in, because a wrong pairing throws ClassCastException only when the click arrives.
 */
package app.reading.layout

import android.view.View
import app.layout4.Article2
import app.purchase.IapPurchaseHost
import app.social.IssueMetadata
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.views.PageSetView

public class ArticleDetailsClickListener(
        val my1: Int,
        val me: Any,
        val you: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (my1) {
            0 -> {
                val issue = you as IssueMetadata
                val view1 = me as PageSetView
                // If building the info throws, for example in the date parse or the version
                // conversion, the error is logged with the issue title and cover URL and nothing
                // is shown.
                try {
                    NewspaperInfo().let {
                        it.title = issue.title
                        it.date = IssueMetadata.COMPACT_DATE_FORMAT.parse(issue.coverUrl)
                        it.version = issue.version.toInt()
                        view1.callback.showNewspaperInfo(it)
                    }
                } catch (e: Exception) {
                    val logger = t80.a_2.a
                    logger.a(androidx.car.app.model.a_2.e(logger, "PageSetView", "can't open newspaper ")
                            .append(issue.title).append(" from ").append(issue.coverUrl)
                            .append(" : ").append(e.message).toString())
                }
            }
            1 -> {
                (me as ArticleDetailsView).onArticleItemClick(you as Article2)
            }
            else -> {
                // Any my1 other than 0 or 1 lands here, and a null listener makes the click do
                // nothing.
                val c = me as IapPurchaseHost
                val iapProduct = you as IapProduct;
                c.listener?.onPurchase(iapProduct);
            }
        }
    }


}
