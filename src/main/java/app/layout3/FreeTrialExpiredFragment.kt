/*
 * Shows a full-screen, vertically centred free-trial panel, built in code from an image, a title,
 * a caption and buttons on the secondary colour. The Boolean argument IS_FREE_TRIAL_EXPIRED
 * defaults to true and picks between two variants. The expired variant has a subscribe button and
 * a second button. The complimentary-access variant has one continue button, and its title and
 * caption are formatted with DAYS_LEFT_ON_FREE_TRIAL. The same flag also decides which analytics
 * call runs on attach.
 */
package app.layout3

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.DraviNoApp
import app.feed.FeedViewHolderFactory
import app.homefeed.RouteClickListener as PrimaryButtonAction
import app.homefeed.ClickHandler2 as SecondaryButtonAction
import app.ui3.RowBuilder
import app.webviewer.BaseController
import ch.laregione.app.R

class FreeTrialExpiredFragment constructor(args: Bundle?) : BaseController(args)  {
    /**
     * Holds the sign-in, later and close callbacks; it stays null until a caller assigns it.
     */
    var listener: FreeTrialListener? = null

    interface FreeTrialListener {
        fun onSignIn()
        fun onLater()
        fun onClose()
    }

    /**
     * Back is always consumed: it finishes with target controller 0 and returns true, so the press
     * goes no further.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(0)
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing flag counts as expired, so default arguments report through popFragment; the
        // activity is null-checked because both analytics calls take it.
        if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
                activity?.let{
                    DraviNoApp.getExistingInstance().analytics.popFragment(it)
                }
            } else {
                activity?.let {
                    DraviNoApp.getExistingInstance().analytics.hideFragment(it)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedViewState: Bundle?): View {
        val context = requireContext()

        val ui = RowBuilder(context, 0).apply {
            // The expired variant shows the subscribe label, while complimentary access shows the
            // continue label.
            val buttonText = if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true))
                R.string.dravino_7day_trial_2018_list_subscribe else R.string.onboarding_continue
            addImage(R.drawable.free_trial_present, FeedViewHolderFactory.dpToPx(20), 0)
            addTitle(R.string.free_trial_expired_title, 0, FeedViewHolderFactory.dpToPx(12), viewId = R.id.free_trial_title)
            addCaption(R.string.free_trial_expired_caption, 0, FeedViewHolderFactory.dpToPx(24),
                    marginLeft = FeedViewHolderFactory.dpToPx(50), marginRight = FeedViewHolderFactory.dpToPx(50),
                    viewId = R.id.free_trial_caption)
            addButton(buttonText, 0, FeedViewHolderFactory.dpToPx(2),
                    PrimaryButtonAction(this@FreeTrialExpiredFragment, 6),
                    buttonId = R.id.btn_yes)
            // Only the expired variant gets btn_no; the complimentary variant shows just btn_yes.
            if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
                addSecondaryButton(SecondaryButtonAction(this@FreeTrialExpiredFragment, 5), buttonId = R.id.btn_no)
            }
        }

        return ui.root.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = ColorDrawable(context.getColor(R.color.colorSecondary))
            // The view ids given to addTitle and addCaption let the static texts be replaced here;
            // a missing day count is formatted as 0.
            if (!args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
                findViewById<TextView>(R.id.free_trial_title).text = context.resources.getString(
                        R.string.free_trial_complimentary_access_title,
                args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
                findViewById<TextView>(R.id.free_trial_caption).text = context.resources.getString(R.string.free_trial_complimentary_access_caption,
                args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
            }
        }.apply {
            // The root fills its parent so that CENTER_VERTICAL centres the rows within the whole
            // screen.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

}
