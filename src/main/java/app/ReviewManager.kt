package app

import android.app.Activity
import android.content.Context
import logging.Logger

/**
 * Counts how often the home screen is opened and asks for a store review once that count is
 * reached. The store's in-app review flow is not available on this host: a due review is logged
 * and marked as asked, so it is not offered again.
 */
class ReviewManager(context: Context) {

    // Read on first use: the application has no base context yet while its fields are built.
    private val prefs by lazy { context.getSharedPreferences("review_prompt", Context.MODE_PRIVATE) }

    fun onHomeOpened() {
        prefs.edit().putInt(KEY_HOME_OPENS, prefs.getInt(KEY_HOME_OPENS, 0) + 1).apply()
    }

    /** True once the home screen was opened often enough and no review was asked for yet. */
    val isReviewDue: Boolean
        get() = !prefs.getBoolean(KEY_ASKED, false) && prefs.getInt(KEY_HOME_OPENS, 0) >= HOME_OPENS_BEFORE_REVIEW

    fun showReview(activity: Activity) {
        if (!isReviewDue) {
            return
        }
        prefs.edit().putBoolean(KEY_ASKED, true).apply()
        Logger.tag("ReviewManager").info("In-app review is not available; review prompt for ${activity.localClassName} skipped")
    }

    companion object {
        private const val KEY_HOME_OPENS = "home_opens"
        private const val KEY_ASKED = "review_asked"
        private const val HOME_OPENS_BEFORE_REVIEW = 10
    }
}
