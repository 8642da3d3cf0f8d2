/*
 * Records analytics events for articles and issue pages through per-profile trackers. Each track
 * method gets a q00.l_2 of ProfileTracker from getProfileTrackers or getIssueProfileTrackers, both
 * backed by the shared ProfileManager. It then hands over lambdas that call track with an event
 * name, the issue and a placeholder-to-value pair.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import android.content.Context
import app.layout4.Article
import app.layout4.Issue

class CustomProfileTracker(context: Context) {
    val profileManager = ProfileManager(context)

    fun trackArticleDetailed(article: Article) {
        // Tracks "article.detailed" with the article's issueRef, which may be null, and the pair
        // that maps "{articleId}" to the article's id.
        getProfileTrackers(article).c(
            y00.k_2<ProfileTracker>(
                { tracker ->
                    tracker.track("article.detailed", article.issueRef, Pair("{articleId}", article.articleId))
                },
                { t80.a_2.a.d(it) },
                w00.a_2.c
            )
        )
    }

    fun trackArticlePreview(article: Article) {
        getProfileTrackers(article).c(
            y00.k_2<ProfileTracker>(
                { tracker ->
                    tracker.track("article.preview", article.issueRef, Pair("{articleId}", article.getArticleId()))
                },
                { t80.a_2.a.d(it) },
                w00.a_2.c
            )
        )
    }

    // Prefers the article's own profiles, then the issue's cid, else emits nothing
    @Suppress("UNCHECKED_CAST")
    fun getProfileTrackers(article: Article): q00.l_2<ProfileTracker> {
        val issue = article.issueRef
        val profiles = article.profiles
        return if (profiles != null) {
            profileManager.getProfileTracker(profiles)
        } else if (issue != null && issue.getCid() != null) {
            // Only reached when profiles is null; trackers then come from
            // ProfileManager.getProfileTrackerForCid.
            getIssueProfileTrackers(issue)
        } else {
            d10.i_2.b as q00.l_2<ProfileTracker>
        }
    }

    fun getIssueProfileTrackers(issue: Issue): q00.l_2<ProfileTracker> {
        return profileManager.getProfileTrackerForCid(issue)
    }

    /**
     * Passes the non-null issue straight to the cid lookup; page 3 becomes the pair "{page}" to
     * "3".
     */
    fun trackPagePreview(page: Int, issue: Issue) {
        getIssueProfileTrackers(issue).c(
            y00.k_2<ProfileTracker>(
                { tracker ->
                    tracker.track("pageview.preview", issue, Pair("{page}", page.toString()))
                },
                { t80.a_2.a.d(it) },
                w00.a_2.c
            )
        )
    }
}
