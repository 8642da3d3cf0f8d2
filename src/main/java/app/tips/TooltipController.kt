package app.tips

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.DraviNoApp

/**
 * Shows a screen's one-time tips in a popup over the activity. A subclass picks the tips still to
 * show (showTips) and lays them out in the root view (updateTips); tapping the popup closes it
 * and marks those tips as shown, so each tip appears only once.
 */
abstract class TooltipController(@JvmField val rootView: View, @JvmField val activity: Activity) {
    @JvmField
    val popup = PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val showRunnable = Runnable { show() }

    /**
     * The tips shown by the popup now open, marked as shown when it closes.
     */
    @JvmField
    val shownIds = ArrayList<String>()

    init {
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.isTouchable = true
        rootView.setOnClickListener { popup.dismiss() }
        popup.setOnDismissListener { markShown() }
    }

    /**
     * A tip can show while the activity is in front and no tip popup is open.
     */
    open fun canShow(): Boolean = !activity.isFinishing && !popup.isShowing && activity.window.decorView.windowToken != null

    /**
     * Shows the tips in ids in view and hides the others.
     */
    abstract fun updateTips(view: View, ids: ArrayList<String>)

    /**
     * Adds to ids the tips to show now; a subclass leaves out those its screen cannot show.
     */
    abstract fun showTips(ids: ArrayList<String>)

    /**
     * Shows the tips after delay milliseconds; a call before then replaces the earlier one.
     */
    fun schedule(delay: Long) {
        handler.removeCallbacks(showRunnable)
        handler.postDelayed(showRunnable, delay)
    }

    fun show() {
        if (!canShow()) {
            return
        }
        val ids = ArrayList<String>()
        showTips(ids)
        if (ids.isEmpty()) {
            return
        }
        updateTips(rootView, ids)
        shownIds.clear()
        shownIds.addAll(ids)
        popup.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, 0, 0)
    }

    fun hide() {
        handler.removeCallbacks(showRunnable)
        if (popup.isShowing) {
            popup.dismiss()
        }
    }

    private fun markShown() {
        val editor = DraviNoApp.getExistingInstance().userSettings.tipsPrefs.edit()
        for (id in shownIds) {
            editor.putBoolean(id, true)
        }
        editor.apply()
        shownIds.clear()
    }
}
