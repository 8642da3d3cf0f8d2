/*
 * Sends analytics events for one profile. It fills a URL template with placeholder values and
 * passes the result to a sender that is picked once from profile.type.
 */
package com.evsanor.dravino.android.core.analytics.customprofiles

import com.google.android.gms.common.api.internal.j2_2
import app.layout4.Issue
import java.text.SimpleDateFormat
import java.util.Locale
import ux.inject

class ProfileTracker(val profile: AnalyticProfile) {
    /**
     * Types other than 1 and 2 leave sender null, which makes track do nothing.
     */
    val sender: UrlFetcher? = when (profile.type) {
        1 -> j2_2(profile)
        2 -> CookieFetcher()
        else -> null
    }

    val parameters = mutableMapOf("{trackerId}" to profile.trackerID)

    fun track(name: String?, issue: Issue?, additionalParameters: Pair<String, String>?) {
        // If there is no config, no events, or no entry for name, it returns without fetching.
        sender?.let { tracker ->
            val prepareURL = profile.config?.events?.get(name) ?: return
            // The map is copied so that per-call keys never reach the shared parameters.
            val callParameters = parameters.toMutableMap()
            issue?.let { issue ->
                callParameters["{cid}"] = issue.cid
                // A new formatter on each call means no SimpleDateFormat instance is shared
                // between calls.
                callParameters["{date}"] =
                    SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.date)
            }

            // The extra pair is applied last, so it can override {trackerId}, {cid} or {date}.
            additionalParameters?.let { (k, v) -> callParameters[k] = v }

            val url = prepareURL.inject(callParameters)

            tracker.fetch(url)
        }
    }
}
