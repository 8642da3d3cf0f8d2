/*
 * Runs one of three view-model tasks chosen by `kind`. Kind 0 counts article reads in the state
 * preferences and reports milestones once each. Kind 1 starts observing favorite events, and any
 * other kind reloads a profile view model.
 */
package app.article

import app.DraviNoApp
import app.account3.AccountEffect
import app.account3.ProfileViewModel
import base.viewmodel.BaseViewModel
import com.evsanor.dravino.android.ui.IssueViewModel
import u00.a_2 as Task2

class ReadCountTask(val owner: BaseViewModel<*, *, *>, val kind: Int) : Task2 {
    override fun run() {
        when (kind) {
            0 -> {
                val vm = owner as ArticleReaderViewModel

                // Counts article reads and reports the 10th and 30th read only once
                val userPreferences = DraviNoApp.getExistingInstance().userSettings
                val prefs = userPreferences.statePrefs
                // Read, add one and write back. The first read ever stores 1.
                val readCount = prefs.getInt("article_reads_count", 0) + 1
                prefs.edit().putInt("article_reads_count", readCount).apply()

                val analytics = vm.analyticsService
                val articlePrefs = userPreferences.statePrefs
                // The 30 check comes first, so one read reports at most one milestone. If both
                // flags are unset at read 30, the 10-read report happens on read 31.
                when {
                    readCount >= 30 && !articlePrefs.getBoolean("article_30_reads", false) -> {
                        analytics.onBackPressed()
                        articlePrefs.edit().putBoolean("article_30_reads", true).apply()
                    }

                    readCount >= 10 && !articlePrefs.getBoolean("article_10_reads", false) -> {
                        analytics.resetNavigation()
                        articlePrefs.edit().putBoolean("article_10_reads", true).apply()
                    }
                }
                // This flag is set even when no milestone was reported.
                vm.countedRead = true
            }
            1 -> {
                (owner as IssueViewModel).observeFavoriteEvent()
            }
            else -> {
                (owner as ProfileViewModel).run {
                    // The loading effect is turned off before the initial state is reloaded.
                    sendEffect(AccountEffect.LoadingEffect(false))
                    loadInitialState()
                }
            }
        }
    }
}
