package com.evsanor.dravino.android.core.analytics.customprofiles

import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.Observer
import app.DraviNoApp
import app.layout4.Issue
import app.model.OnboardingStatusController
import app.oauth.ServiceProvider
import app.player.RadioFragment
import app.publications2.PublicationDetailsFragment
import ch.laregione.app.R
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * One result callback for several callers; [kind] picks the caller's reaction to the value:
 * 0 reports that an issue was opened to a profile tracker, 1 starts the text-to-speech data check
 * of the radio screen, 2 tells the publication screen that a download finished, 5 syncs the
 * onboarding status after a settings change, 13 reports a failed sign-in to its callback.
 */
class ProfileResultHandler(val target: Any?, val kind: Int) : (Any?) -> Unit, Observer<Any?>, Consumer<Any?> {

    override fun invoke(value: Any?) {
        handle(value)
    }

    override fun onChanged(value: Any?) {
        handle(value)
    }

    override fun accept(value: Any?) {
        handle(value)
    }

    private fun handle(value: Any?) {
        when (kind) {
            0 -> (value as ProfileTracker).track("issue.open", target as Issue?, null)
            1 -> {
                // The media session asks for the check; the answer arrives in onActivityResult as
                // request 10002.
                if (value == true) {
                    val fragment = target as RadioFragment
                    try {
                        fragment.startActivityForResult(Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002)
                    } catch (e: Throwable) {
                        Logger.logError(e)
                    }
                }
            }
            2 -> {
                if (value == true) {
                    val fragment = target as PublicationDetailsFragment
                    val context = fragment.context
                    if (context != null) {
                        Toast.makeText(context, R.string.downloaded, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            5 -> {
                val needShowIntro = DraviNoApp.getExistingInstance().userSettings.statePrefs
                    .getBoolean("need_show_onboarding_intro", false)
                (target as OnboardingStatusController).syncStatus(needShowIntro)
            }
            else -> {
                val error = value as Throwable
                (target as ServiceProvider.SignInCallback).onError(error.message ?: "")
            }
        }
    }
}
