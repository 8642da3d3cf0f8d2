/*
 * Shows a table of contents in a popup, with a masthead that moves up and shrinks as the list
 * scrolls. init inflates the layout, sizes the window, wires the close button and attaches a
 * TocAdapter with no sections yet. loadIssue then fills the sections, the masthead date and the
 * masthead logo or title, registering each result handler with disposables, which dismiss clears.
 * showAsDropDown is overridden to pin the popup to the top-end corner instead of placing it under
 * the anchor.
 */
package reader.toc

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import utils.ThemeUtils
import app.download.Issue
import app.feed.FeedViewHolderFactory
import app.layout4.PageItem
import app.layout4.Section2
import ch.laregione.app.R
import e10.p_2
import io.flutter.plugin.platform.h
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class TocPopup(
    context: androidx.appcompat.view.ContextThemeWrapper,
    val listener: TocPopupListener
) : PopupWindow(context) {

    interface TocPopupListener {
        fun onPageSelected(page: PageItem)
    }

    /**
     * Collects every result handler that loadIssue creates so dismiss can release them together.
     */
    val disposables = s00.a_2()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.toc_popup, null)
        val size = FeedViewHolderFactory.getScreenSize(context)
        // When the condition holds, the width is 400dp capped to the screen: at 3x density 400dp
        // is 1200px, so a 1080px wide screen gets 1080. Otherwise the popup fills the width.
        val width = if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            val preferredDp = FeedViewHolderFactory.dpToPx(400)
            if (preferredDp > size.x) size.x else preferredDp
        } else {
            WindowManager.LayoutParams.MATCH_PARENT
        }
        setWidth(width)

        val height = if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            val preferredDp = FeedViewHolderFactory.dpToPx(600)
            if (preferredDp > size.y) size.y else preferredDp
        } else {
            WindowManager.LayoutParams.MATCH_PARENT
        }
        setHeight(height)
        setFocusable(true)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        contentView.findViewById<View>(R.id.close).setOnClickListener {
            dismiss()
        }

        val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)
        val mastHeadContainer = contentView.findViewById<View>(R.id.mast_head_container)
        recycler.addOnScrollListener(MastHeadScrollListener(mastHeadContainer))
        // The adapter begins empty; rows appear only after loadIssue delivers sections.
        recycler.setAdapter(TocAdapter(TocPopupListenerImpl(this)))
    }

    /**
     * Relies on contentView from init; each call registers three more handlers with disposables.
     */
    fun loadIssue(toc: h) {
        val tocSingle = p_2<List<Section2>> { TocIo.getTocJson(toc) }
            .o(n10.a_2.b)
            .i(r00.a_2.a())
        // Replaces the sections wholesale and notifies, because the adapter's sections setter does
        // not refresh the list.
        val sub = y00.g_2<List<Section2>>({ sections: List<Section2> ->
            val recycler = contentView.findViewById<RecyclerView>(R.id.recycler)
            (recycler.adapter as TocAdapter).run {
                this.sections = sections
                notifyDataSetChanged()
            }
        }, w00.a_2.e)
        tocSingle.c(sub)
        disposables.c(sub)

        // toc.a must be an Issue, or this cast throws before the date and masthead steps run.
        val issue = toc.a as Issue
        val dateSingle = q00.r_2.h(issue.issueDate)
            .i(r00.a_2.a())
        val dateSub = y00.g_2<Date>({ date: Date ->
                val tv = contentView.findViewById<TextView>(R.id.mast_head_date)
            // The date is formatted with the date_format_1 pattern in the device's default locale.
            tv?.text = SimpleDateFormat(
                contentView.context.getString(R.string.date_format_1),
                Locale.getDefault()
            ).format(date)
        }, w00.a_2.e)
        dateSingle.c(dateSub)
        disposables.c(dateSub)

        val issueSingle = q00.r_2.h(issue)
            .i(r00.a_2.a())
        val issueSub = y00.g_2<Issue>({ issue: Issue ->
            val logo = contentView.findViewById<ImageView>(R.id.mast_head_logo)
            val text = contentView.findViewById<TextView>(R.id.mast_head_text)
            val isDarkMode = ThemeUtils.isNightMode(contentView.context)

            // Dark mode with a white masthead file shows that image; light mode with a color file
            // shows that one; any other case, such as dark mode with only a color file, falls back
            // to the issue title as text.
            if (issue.whiteMastheadDir.exists() && isDarkMode) {
                val bitmap = BitmapFactory.decodeFile(issue.whiteMastheadDir.absolutePath)
                logo.setImageBitmap(bitmap)
                logo.visibility =View.VISIBLE
                text.visibility = View.GONE
            } else if (issue.colorMastheadDir.exists() && !isDarkMode) {
                val bitmap = BitmapFactory.decodeFile(issue.colorMastheadDir.absolutePath)
                logo.setImageBitmap(bitmap)
                logo.visibility = View.VISIBLE
                text.visibility = View.GONE
            } else {
                text.text = issue.title
                text.visibility = View.VISIBLE
                logo.visibility = View.GONE
            }
        }, w00.a_2.e)
        issueSingle.c(issueSub)
        disposables.c(issueSub)
    }

    /**
     * Handlers are released after the window closes, so results that arrive later are not applied.
     */
    override fun dismiss() {
        super.dismiss()
        disposables.d()
    }

    /**
     * The anchor only supplies the window; the popup sits at the top-end corner, 8dp in from the
     * side and 96dp down when the condition holds, otherwise at the top edge.
     */
    override fun showAsDropDown(anchor: View) {
        showAtLocation(
            anchor,
            Gravity.TOP or Gravity.END,
            FeedViewHolderFactory.dpToPx(8),
            if (FeedViewHolderFactory.isSdkAtLeastThree())
                FeedViewHolderFactory.dpToPx(96)
            else 0
        )
    }

    /**
     * Accumulates vertical scroll to move the masthead up and shrink it, up to a fixed limit.
     */
    class MastHeadScrollListener(val mastHead: View) :
        RecyclerView.OnScrollListener() {

        var scrollOffset = 0
        /**
         * Read once at construction, so the masthead must have margin layout params, and later
         * margin changes are ignored.
         */
        val maxOffset = (mastHead.layoutParams as ViewGroup.MarginLayoutParams).topMargin - FeedViewHolderFactory.dpToPx(8)

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            scrollOffset += dy
            // With maxOffset 100px and 50px scrolled, factor is 0.5, so the masthead moves up 50px
            // and scales to 0.9; past 100px the factor stays at 1, giving -100px and 0.8.
            val offset = min(scrollOffset, maxOffset)
            val factor = offset.toFloat() / maxOffset.toFloat()
            mastHead.translationY = -maxOffset.toFloat() * factor
            mastHead.scaleX = 1 - factor / 5
            mastHead.scaleY = 1 - factor / 5
        }
    }
}
