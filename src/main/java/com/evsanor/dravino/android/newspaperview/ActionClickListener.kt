/*
 * Runs one of twelve numbered click actions, or a default, on the untyped target, chosen by the
 * actionId fixed at construction. Each branch casts target to the type it needs, so a target and
 * actionId that don't match throw ClassCastException only when the view is clicked. The branches
 * range from posting a toolbar event or going back to saving onboarding flags, toggling a promo
 * panel with an animation and starting a gift allocation.
 */
package com.evsanor.dravino.android.newspaperview

import app.account3.AccountDetailsFragment
import android.animation.ObjectAnimator
import android.view.View
import app.DraviNoApp
import app.layout4.Article2
import app.prefs.CallbackDispatcher
import app.events.BusEvent
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView
import com.evsanor.dravino.android.localstore.LocalStoreToolBar
import com.evsanor.dravino.android.reading.nativeflow.model.Collection
import com.evsanor.dravino.android.reading.simple.ArticleImages
import app.cache.EventBus
import feed.BasePublicationsFragment
import app.api.GiftAllocationApi
import app.articles.preview.GiftViewHolder
import app.articles.preview.OpenIssueRunnable
import app.issues.IssueCalendarViewModel
import app.fontsettings.ListView2
import mainthread.MainThreadScheduler
import app.navigation.Router
import observers.CallbackObserver as ResultObserver
import app.onboarding2.OemOnboardingFragment
import app.onboarding3.NavigationEvent
import app.onboarding3.SelectionState
import app.model.OnboardingStatusController
import app.toolbar.ToolbarActionEvent
import app.webviewer.BaseController

class ActionClickListener(
    val target: Any, 
    val actionId: Int
) : View.OnClickListener {
    @Suppress("UNNECESSARY_SAFE_CALL", "UNUSED_VARIABLE")
    override fun onClick(v: View?) {
        // Any other id, negatives included, treats target as AccountDetailsFragment.
        when (actionId) {
            0 -> {
                val flag = ToolbarActionEvent.Action.Favorites
                NewspaperViewNavigationPanel.postActionEvent(flag)
            }
            1 -> (target as BaseController).routerFragment?.handleBack()
            2 -> EventBus.INSTANCE.accept(BusEvent(0, target as Collection))
            3 -> (target as IssueCalendarViewModel).downloadIssue(2, false)
            // The !! throws if no activity is found for the toolbar's context.
            4 -> Router.RouterResolver.findActivity((target as LocalStoreToolBar).context)!!.onBackPressed()
            5 -> (target as BasePublicationsFragment).openPublicationsEditor(false)
            6 -> (target as BaseController).activityAsBase?.onBackPressed()
            // With a null listener the tag is never read; otherwise v must be non-null and tagged
            // with an Article2.
            7 -> (target as ArticleImages).listener?.onImageSelected(v!!.tag as Article2)
            8 -> (target as OemOnboardingFragment).viewModel.let {
                OnboardingStatusController.getInstance()
                // Mark the onboarding as passed before leaving it
                val settings = DraviNoApp.getExistingInstance().userSettings
                val preferences = settings.statePrefs
                preferences.edit().putBoolean("need_show_onboarding", false).apply()
                settings.setNeedShowOnboardingIntro(false)
                preferences.edit().putBoolean("is_onboarding_passed", true).apply()
                settings.onOnboardingStateChanged()
                // Finish is posted only when a source exists; isNeedLogin is true only while
                // selectionState is LoginRequired.
                it.source?.let { source ->
                    it.navigationEvents.value = NavigationEvent.Finish(
                        source = source,
                        isNeedLogin = it.selectionState.value is SelectionState.LoginRequired
                    )
                }
            }
            9 -> (target as CreateAccountView).apply {
                // Example: a GONE panel becomes VISIBLE and the arrow turns from 0 to 180 degrees;
                // any other visibility hides the panel and turns the arrow from 180 back to 0,
                // over 200 ms.
                val visible = emailPromoContainer.visibility == View.GONE
                emailPromoContainer.visibility = if (visible) View.VISIBLE else View.GONE
                val rotation = if (visible) 180f else 0f
                ObjectAnimator.ofFloat(arrow, "rotation", if (visible) 0f else 180f, rotation).setDuration(200).start()
            }
            10 -> (target as GiftViewHolder).let {
                with(it) {
                    dismissProgress()
                    // An unclaimed gift either asks a device account to sign in or allocates the
                    // gift; a claimed one shows the issue info only when listView and issueInfo
                    // are both present.
                    if (!giftItem.claimed) {
                        if (service.isDeviceAccount()) {
                            listView.requestSignIn()
                        } else {
                            showProgress()
                            val observer = ResultObserver<Any>(
                                OpenIssueRunnable(this),
                                CallbackDispatcher(this, 22)
                            )
                            GiftAllocationApi.allocateGift(
                                giftItem.campaignId, 
                                giftItem.issueInfo.title
                            )
                            .observeOn(MainThreadScheduler.get())
                            .subscribe(observer)
                            disposables.add(observer)
                        }
                    } else listView?.let { listener ->
                        giftItem.issueInfo?.let { info -> listener.showNewspaperInfo(info) }
                    }
                }
            }
            11 -> (target as ListView2).setLoading(true)
            else -> (target as AccountDetailsFragment).activity?.onBackPressed()
        }
    }
}
