/*
 * One listener class serves many unrelated views. The type fixed at construction picks a branch,
 * and target is cast to the class that branch expects. Types 0 to 9 have their own branches, and
 * any other value is treated as a MultipleRssHomeFragment. If type and target's real class do not
 * match, the click fails with a ClassCastException, so each place that builds a listener must pair
 * them correctly. The listener keeps no state: every branch acts on the target's own views,
 * presenter, router or settings.
 */
package com.evsanor.dravino.android.newspaperview

import android.text.TextUtils
import android.view.View
import androidx.core.os.bundleOf
import app.DraviNoApp
import app.onboarding.IntroBannerFragment
import ch.laregione.app.R
import com.evsanor.dravino.android.accounts.settings.view.ChangePasswordView
import com.evsanor.dravino.android.publications.view.PublicationsListToolbar
import com.evsanor.dravino.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.dravino.android.reading.nativeflow.comments.RawCommentsThreadView
import com.evsanor.dravino.android.view.FilterPopup
import feed.MultipleRssHomeFragment
import app.issues.MyLibraryViewModel
import app.account.MoreFragment
import app.layout3.OemOrderFragment
import app.model.OnboardingStatusController
import org.prebid.mobile.rendering.video.VideoCreativeView
import customerservice.CustomerServiceFragment
import app.toolbar.ToolbarActionEvent

// Shared click listener; [type] selects which kind of [target] is handled.
class MultiActionClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val host = target
        when (type) {
            // Type 0 posts the bookmarks toolbar action, using the toolbar's bookmark button as
            // the source view rather than the clicked view.
            0 -> {
                val toolbar = host as PageViewToolbar
                PageViewToolbar.postAction(ToolbarActionEvent.Action.Bookmarks, toolbar.findViewById<View>(R.id.tools_bookmark))
            }
            // Type 1 checks a password-change form. The locals come from different fields than
            // their names suggest: newPassword is read from confirmPasswordLayout, newPassword1
            // from strengthLayout, and passwordRequired from newPasswordLayout.
            1 -> {
                val passwordView = host as ChangePasswordView
                val newPassword =
                    passwordView.confirmPasswordLayout.editText!!.text.toString()
                val newPassword1 =
                    passwordView.strengthLayout.editText!!.text.toString()
                val passwordRequired =
                    passwordView.newPasswordLayout.editText!!.text.toString()
                // All four errors are cleared first, so only the message from the current click's
                // first failing check is shown.
                passwordView.currentPasswordLayout.error = null
                passwordView.confirmPasswordLayout.error = null
                passwordView.strengthLayout.error = null
                passwordView.newPasswordLayout.error = null
                // The checks run in order and stop at the first match: an empty current password
                // while isSubmitting, then fewer than 6 characters, then a mismatch, then an empty
                // required field. A 5-character entry shows only the short-password error, even if
                // the confirmation also differs.
                when {
                    passwordView.isSubmitting && passwordView.currentPasswordLayout.editText!!.text.toString()
                .isEmpty() -> {
                    passwordView.currentPasswordLayout.error = ChangePasswordView.getStringResource(R.string.error_empty_email)
                    return
                }
                    newPassword.length < 6 -> {
                        passwordView.confirmPasswordLayout.error = ChangePasswordView.getStringResource(R.string.error_password_short)
                    }
                    newPassword != newPassword1 -> {
                        passwordView.strengthLayout.error = ChangePasswordView.getStringResource(R.string.error_passwords_not_match)
                    }
                    TextUtils.isEmpty(passwordRequired) -> {
                        passwordView.newPasswordLayout.error = ChangePasswordView.getStringResource(R.string.error_password_required)
                    }
                    else -> {
                        // The arguments are read again from the fields in this order: the
                        // newPasswordLayout text, then the confirmPasswordLayout text, then the
                        // currentPasswordLayout text.
                        passwordView.presenter.changePassword(passwordView.newPasswordLayout.editText!!.text.toString(), passwordView.confirmPasswordLayout.editText!!.text.toString(), passwordView.currentPasswordLayout.editText!!.text.toString())
                    }
                }
            }
            2 -> {
                // Type 2 reloads the library view model with false as its argument.
                val myLibraryViewModel = host as MyLibraryViewModel
                myLibraryViewModel.reload(false)
            }
            3 -> {
                // Type 3 hides the filter popup.
                val filterPopup = host as FilterPopup
                filterPopup.setShowPopup(false)
            }
            4 -> {
                val videoCreativeView = host as VideoCreativeView
                videoCreativeView.a()
            }
            5 -> {
                // Type 5 closes the intro banner. Only when onboarding is supported does it mark
                // onboarding as done: it writes need_show_onboarding false and
                // is_onboarding_passed true, turns off the intro flag and updates the banner
                // rotation dates. The fragment finishes with 0 either way.
                val fragment = host as IntroBannerFragment
                if (DraviNoApp.getExistingInstance().appConfiguration.onboardingSettings.isOnboardingSupported) {
                    OnboardingStatusController.Companion.getInstance()
                    val userSettings = DraviNoApp.getExistingInstance().userSettings
                    val statePrefs = userSettings.statePrefs
                    statePrefs.edit().putBoolean("need_show_onboarding", false).apply()
                    userSettings.setNeedShowOnboardingIntro(false)
                    statePrefs.edit().putBoolean("is_onboarding_passed", true).apply()
                    userSettings.updateBannerRotationDates()
                }
                fragment.finishWithTargetController(0)
                fragment.activityAsBase
            }
            6 -> {
                // Type 6 submits only while the switcher is showing the add-comment view, so a
                // click while the thread is shown does nothing.
                val commentsView = host as RawCommentsThreadView
                if (commentsView.viewSwitcher.currentView is AddCommentView) {
                    commentsView.addCommentView.submitComment()
                }
            }
            7 -> {
                // Type 7 sends back navigation through the router fragment, and does nothing when
                // there is none.
                val fragment = host as OemOrderFragment
                val routerFragment = fragment.routerFragment
                routerFragment?.handleBack()
            }
            8 -> {
                val toolbar = host as PublicationsListToolbar
                // Type 8 calls the toolbar's back callback if one is set.
                toolbar.onBackClickListener?.invoke()
            }
            9 -> {
                // Type 9 first clears the More tab's child stack to its root, then replaces it
                // with customer service. hideToolbar is passed on so the new screen follows the
                // host's toolbar setting.
                val moreFragment = host as MoreFragment
                moreFragment.childRouterFragment.popToRoot()
                val fragment = CustomerServiceFragment()
                fragment.arguments = bundleOf("hideToolbar" to moreFragment.hideToolbar)
                val childRouterFragment = moreFragment.childRouterFragment
                childRouterFragment.replaceFragment(fragment)
            }
            else -> {
                // Every type not matched above lands here, including values out of range, which
                // then fail on this cast. The app router is navigated to the fragment's router
                // fragment.
                val fragment = host as MultipleRssHomeFragment
                val navigationController = DraviNoApp.getExistingInstance().router
                navigationController.navigate(fragment.routerFragment)
            }
        }
    }
}
