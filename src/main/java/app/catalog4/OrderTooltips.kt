/*
 * Lays out two order-screen tooltips and records tip ids with user preferences. updateTips shows
 * each tip only when its id is in the list (0 is VISIBLE, 8 is GONE). It places the favorites tip
 * just below the action bar and anchors the other tip to the subscribe switch's window rectangle.
 * showTips passes the ids to user preferences.
 */
package app.catalog4

import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.config.UserPreferences
import app.feed.FeedViewHolderFactory
import app.tips.TooltipController as BaseBindingFragment
import app.ui3.ViewUtils
import ch.laregione.app.R
import com.evsanor.dravino.android.tooltips.ToolTipView
import com.evsanor.dravino.android.ui.OrderFragment
import java.util.ArrayList

class OrderTooltips(activity: FragmentActivity, fragment: OrderFragment, view: View) : BaseBindingFragment(view, activity) {


    val fragment: OrderFragment


    init {
        this.fragment = fragment
    }

    override fun updateTips(view: View, tips: ArrayList<String>) {
        val orderFragment: OrderFragment = fragment

        // The top margin is the action bar height minus 5 density units. For example, a 168 px bar
        // at density 3 gives 168 - 15 = 153 px.
        val tipPosition: Int = (orderFragment.resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - 5 * FeedViewHolderFactory.density).toInt()
        val view2: ToolTipView = view.findViewById<View>(R.id.tipsFavorites) as ToolTipView
        view2.textView.setText(R.string.tips_order_favorites_appear_first)
        view2.visibility =
            if (tips.contains("order_favorites_invisibility") && orderFragment.viewModel.hasFavorites()) 0 else 8
        view2.setArrowVisibility(false, true, false, false)
        val lp: LinearLayout.LayoutParams =
            view2.arrowUp.layoutParams as LinearLayout.LayoutParams
        // Gravity 5 is Gravity.RIGHT, which moves the up arrow to the right edge.
        lp.gravity = 5
        val lp2: RelativeLayout.LayoutParams =
            view2.layoutParams as RelativeLayout.LayoutParams
        lp2.topMargin = tipPosition


        val view3: ToolTipView = view.findViewById<View>(R.id.tipsIxnotor) as ToolTipView
        view3.textView.setText(R.string.tips_order_ixnotor_download_when_available)
        view3.visibility = if (tips.contains("order_ixnotor_invisibility")) 0 else 8
        val anchorBounds: Rect = Rect()
        val rootBounds: Rect = Rect()
        val ixnoTorSwitch = orderFragment.subscribeSwitch
        // Without the switch, both rects stay zero-sized and the tip is positioned against empty
        // bounds.
        if (ixnoTorSwitch != null) {
            ViewUtils.computeWindowRect(ixnoTorSwitch, anchorBounds, rootBounds)
        }
        // When isSdkAtLeastThree is false, the text is narrowed to 90% of the switch width and
        // capped at three lines. A 200 px switch gives 180 px.
        if (!FeedViewHolderFactory.isSdkAtLeastThree()) {
            view3.textView.width = (anchorBounds.width() * 0.9f).toInt()
            view3.textView.maxLines = 3
        }
        // No extra rects are passed. Right and BottomEnd are the arrow positions offered to
        // position.
        view3.position(ArrayList<Rect>(), anchorBounds, rootBounds, arrayOf(ToolTipView.ArrowPosition.Right, ToolTipView.ArrowPosition.BottomEnd))
    }

    override fun showTips(tips: ArrayList<String>) {
        val userSettings: UserPreferences = fragment.viewModel.userSettings
        // The shown ids and the fixed ixnotor id go to addNotShownIds together.
        userSettings.addNotShownIds(tips, arrayOf<String>("order_ixnotor_invisibility"))
    }
}
