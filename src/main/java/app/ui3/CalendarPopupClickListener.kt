/*
 * On click, and only when `popup` is true, builds a popup window sized from the anchor view and
 * the screen. It puts the calendar layout in the window and shows it as a drop-down at the anchor,
 * or centred in the activity. The window is stored on the calendar view, and onPopupShown is
 * posted to run after this click handler returns.
 */
package app.ui3

import app.ui3.ViewUtils.computeWindowRect
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import app.feed.FeedViewHolderFactory as DisplayUtils
import app.navigation.Router
import ch.laregione.app.R
import com.evsanor.dravino.android.view.CalendarView

internal class CalendarPopupClickListener(
    val popup: Boolean,
    val calendarView: CalendarView
)  : View.OnClickListener {
    override fun onClick(v: View?) {
        if (popup) {
            val window = FixedPopupWindow(calendarView.context)
            val padding = Rect()

            window.background.getPadding(padding)
            // Example: if dpToPx(44) gives 132, minSize is 1056 and an anchor 300 wide with 20
            // padding each side gives 340, so width becomes 1056.
            val minSize = DisplayUtils.dpToPx(44) * 8
            val anchor = calendarView.anchorView
            val dropDownWidth = (anchor?.width ?: 0) + padding.left + padding.right

            val width = if (minSize < dropDownWidth) dropDownWidth else minSize

            // The cap is half the real screen width, for example 540 on a 1080-wide screen, and it
            // applies only when isSdkAtLeastThree is true.
            val maxWidth = (DisplayUtils.getRealScreenSize(calendarView.context).x.toDouble() * 0.5).toInt()

            window.width = when {
                DisplayUtils.isSdkAtLeastThree() && width > maxWidth -> maxWidth

                else -> width
            }

            window.setBackgroundDrawable(calendarView.context.getDrawable(R.drawable.drawable_pop_up_bg))

            window.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // The layout is created and filled with the day view on first use; on later uses it is
            // reused and is only detached below.
            if (calendarView.calendarLayout == null) {
                calendarView.calendarLayout = CalendarView.CalendarLayout(calendarView.context)

                calendarView.fillTable(
                    calendarView.calendarLayout!!.switcher.currentView as TableLayout,
                    CalendarView.ViewType.DAY
                )
            } else if (calendarView.calendarLayout?.parent != null) {
                // A view can have only one parent, so the reused layout must leave its previous
                // parent before it becomes the window's content.
                val parent = calendarView.calendarLayout?.parent

                if (parent is ViewGroup) {
                    parent.removeView(calendarView.calendarLayout)
                }
            }

            window.contentView = calendarView.calendarLayout
            window.isOutsideTouchable = true
            window.isTouchable = true
            window.isFocusable = true

            if (calendarView.calendarLayout != null) {
                // Measuring with zero (UNSPECIFIED) specs gives the layout a measuredHeight, which
                // the vertical offsets below rely on.
                calendarView.calendarLayout!!.measure(0, 0)
            }

            Router.RouterResolver.findActivity(calendarView.context)?.let { activity ->
                if (DisplayUtils.isSdkAtLeastThree()) {
                    val decorRect = Rect()

                    computeWindowRect(
                        anchor,
                        decorRect,
                        Rect(0, 0, activity.window.decorView.width, activity.window.decorView.height)
                    )

                    // If decorRect's bottom, as filled in by computeWindowRect, leaves room for
                    // the layout's height, the popup is shifted up by that height. Otherwise it is
                    // shifted up by the anchor's height plus the top padding.
                    if (decorRect.bottom - (calendarView.calendarLayout?.measuredHeight ?: 0) >= 0) {
                        window.showAsDropDown(
                            anchor,
                            -padding.left,
                            -(calendarView.calendarLayout?.measuredHeight ?: 0)
                        )
                    } else {
                        window.showAsDropDown(
                            anchor,
                            -padding.left,
                            -(anchor!!.measuredHeight + padding.top)
                        )
                    }
                } else {
                    // When isSdkAtLeastThree is false, the window is centred over the decor view
                    // and its sizing by the anchor is ignored.
                    window.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
                }
            }

            calendarView.popupWindow = window

            calendarView.post(calendarView::onPopupShown)
        }
    }
}
