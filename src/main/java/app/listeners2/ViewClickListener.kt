/*
 * Routes clicks from many unrelated screens through one View.OnClickListener, choosing the action
 * by the integer mTargetId. The object in mTarget is cast to whatever type that id expects, so a
 * mismatched pair throws ClassCastException only when the view is clicked. Most branches make one
 * call into the target. The branches for article details and video views hold their own logic: a
 * translation popup and an animated full-screen toggle.
 */
package app.listeners2

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.widget.SwitchCompat
import app.account.MoreFragment
import app.analytics.ReadingEventListener
import app.article.popup.OpenSource
import app.feed2.SortPopup
import app.feed.FeedViewHolderFactory
import app.feed2.DetailsMode
import app.gifts.GiftedIssueCampaignFragment
import app.layout4.VideoOverlay
import app.publications2.PublicationsFragment
import app.resourcedownload.TranslationLanguages
import app.theme.ThemedContext
import app.toolbar.ToolbarActionEvent as PageAction
import app.ui3.VideoAnimatorUpdateListener
import ch.laregione.app.R
import com.applovin.impl.p1_2
import com.evsanor.dravino.android.accounts.registration.view.CreateAccountView
import com.evsanor.dravino.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.dravino.android.newspaperview.PageViewToolbar
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsActions
import com.evsanor.dravino.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.dravino.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.dravino.android.ui.NewOrderAction
import com.evsanor.dravino.android.ui.OrderFragment
import com.evsanor.dravino.android.view.VideoView
import feed.MultipleRssHomeFragment
import java.util.Locale
import org.prebid.mobile.rendering.video.VideoCreativeView

/**
 * The pair is fixed at construction, so one instance always runs the same branch; mTargetId
 * decides both the action and the type mTarget must have.
 */
class ViewClickListener(val mTarget: Any, val mTargetId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Ids 0 to 12 each have a branch; any other value, negatives included, falls to the
        // CreateAccountView branch at the end.
        when (mTargetId) {
            // If routerFragment is null the click does nothing.
            0 -> {
                (mTarget as AccountSettingsFragment).also { fragment ->
                    fragment.routerFragment?.handleBack()
                }
            }
            1 -> p1_2.i(mTarget as p1_2, view)
            2 -> {
                (mTarget as NewspaperViewNavigationPanel).setViewMode(false)
                // The panel's view mode is switched off before the TextView action event is
                // posted.
                NewspaperViewNavigationPanel.postActionEvent(PageAction.Action.TextView)
            }
            3 -> {
                // The cast only checks the target type; the action goes through the static
                // postAction.
                mTarget as PageViewToolbar
                PageViewToolbar.postAction(PageAction.Action.More, view)
            }
            4 -> {
                (mTarget as PublicationsFragment).let { fragment ->
                    val bundle = Bundle()
                    bundle.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
                    // The MODE_EDIT_PUBLICATIONS bundle and 41001 go to openForResult, and the
                    // fragment itself is set as the custom target controller of what it returns.
                    fragment.pageController.openForResult(fragment.dialogRouter, bundle, 41001)
                            .setCustomTargetController(fragment)
                }
            }
            5 -> {
                (mTarget as ArticleDetailsView).run {
                    // With the translate feature flag off, the click has no effect.
                    if (appConfig.featureFlags.isTranslateEnabled) {
                        val themedContext = ThemedContext(context, R.style.Theme_Dravino_Base_DayNight)
                        val popup = SortPopup(themedContext)
                        // The source is the article's own language (thumbnailUrl), not the shown translation's (pageUrl).
                        // The display name comes from Locale, so an unknown language code yields
                        // the code itself or an empty name.
                        val language = TranslationLanguages.Language(
                                article.thumbnailUrl,
                                Locale(article.thumbnailUrl).displayName,
                                null
                        )
                        val badge = translationBadge
                        // True if either condition holds; for example, a badge in another mode
                        // still gives true while detailsMode is TEXT_VIEW.
                        val autoTranslated = badge.mode == TranslationBadgeView.TranslationMode.AUTO_TRANSLATION ||
                                detailsMode == DetailsMode.TEXT_VIEW
                        popup.bind(
                                language,
                                translationOptions,
                                DetailsMode.ARTICLE_DETAILS,
                                ReadingEventListener.OfflineTarget.DOWNLOADED_ARTICLE,
                                autoTranslated,
                                ArticleDetailsActions(this)
                        )
                        badge.getLocationOnScreen(IntArray(2))
                        // The popup is anchored on the badge, raised by 144 dp converted to
                        // pixels.
                        popup.showAtLocation(badge, 81, 0, FeedViewHolderFactory.dpToPx(144))
                    }
                }
            }
            6 -> (mTarget as SwitchCompat).performClick()
            7 -> {
                (mTarget as VideoView).run {
                    // In forced full screen there is no animation; only a cancelable view
                    // reattaches its overlay, and this branch requires mOnCancelListener to be a
                    // VideoViewListener.
                    if (mForceFullScreen) {
                        if (cancelable) {
                            (mOnCancelListener as app.layout4.VideoViewListener).overlay.run {
                                (videoView.parent as ViewGroup).let { frame ->
                                    onAttach(frame)
                                    // The redraw is requested after onAttach has run on the
                                    // video's parent frame.
                                    frame.postInvalidate()
                                }
                            }
                        }
                    } else {
                        // These are read before the flag flips, so they hold the layout of the
                        // current state.
                        val originalParams = layoutParams as ViewGroup.MarginLayoutParams
                        val anim = ValueAnimator.ofFloat(0f, 1f)
                        anim.duration = 350
                        anim.interpolator = AccelerateInterpolator()
                        anim.repeatCount = 0

                        val screenSize = FeedViewHolderFactory.getRealScreenSize(context)

                        val params: ViewGroup.MarginLayoutParams
                        // Already full screen: the current params are animated. Otherwise the
                        // video is made visible again and the saved mViewParams are animated.
                        if (mFullScreen) {
                            params = originalParams
                        } else {
                            mVideoView.alpha = 1f
                            params = mViewParams
                        }

                        // The animator runs once from 0 to 1 over 350 ms; each frame goes to the
                        // listener with the chosen params and the real screen size.
                        anim.addUpdateListener(VideoAnimatorUpdateListener(anim, params, this, screenSize))
                        mFullScreenButton.setImageResource(2131230839)
                        anim.start()

                        // For audio-only playback this overrides the alpha reset above, so the
                        // video surface stays hidden.
                        if (audioOnly) {
                            mVideoView.alpha = 0f
                        }
                        // The flag flips only after the animator has started, so the next click
                        // takes the other path; a click within the 350 ms starts a second
                        // animator.
                        mFullScreen = !mFullScreen
                    }
                }
            }
            8 -> (mTarget as VideoCreativeView).a()
            9 -> (mTarget as OrderFragment).dispatchEvent(NewOrderAction.OnFinish())
            10 -> (mTarget as MoreFragment).avatarUploadPresenter.onAvatarClick()
            11 -> (mTarget as GiftedIssueCampaignFragment).loadGiftedIssue()
            // The refresh goes through the fragment's viewModel.
            12 -> (mTarget as MultipleRssHomeFragment).viewModel.refresh()
            else -> (mTarget as CreateAccountView).listener?.onContinue()
        }
    }
}
