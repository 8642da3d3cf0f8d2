/*
 * Builds a full-screen onboarding banner in code, with its title and analytics depending on the
 * MODE_KEY argument. The main button hands control to the listener, while the link button and the
 * back action both close the controller with a cancelled result. When another controller reports
 * back, only an OK result is taken: the view is hidden and that result is forwarded to this
 * controller's target.
 */
package app.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.DraviNoApp
import app.ui3.RowBuilder
import app.util.dpToPx
import app.webviewer.ActivityResultHandler
import app.webviewer.BaseController
import ch.laregione.app.R

class IntroBannerFragment(arguments: Bundle? = null) : BaseController(arguments), ActivityResultHandler {
    var listener: Listener? = null

    interface Listener {
        fun onContinue()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val context: Context = requireContext()
        val banner = RowBuilder(context, 0)
        // A missing mode falls back to MODE_INTRO, so any value other than MODE_UPGRADE takes the
        // intro path.
        val mode = args.getString("MODE_KEY", "MODE_INTRO")
        // In upgrade mode the title is a resource id, otherwise an already resolved string.
        val title = if (mode == "MODE_UPGRADE") R.string.onboarding_open_banner_title
                    else context.resources.getString(R.string.onboarding_intro_title)
        // The intro text is a format string filled with the app name.
        val text = String.format(
            context.resources.getString(R.string.onboarding_intro_text),
            context.resources.getString(R.string.app_name)
        )
        val onSecondary: Int = context.getColor(R.color.colorOnSecondary)
        banner.addImage(R.drawable.onboarding_intro_image, dpToPx(20), onSecondary)
        banner.addTitle(title, 0, anchorPadding = dpToPx(12), textColor = onSecondary)
        banner.addText(text, 0, topPadding = dpToPx(18), textColor = onSecondary)
        banner.addButton(R.string.onboarding_intro_choose, 0, anchorPadding = dpToPx(2),
            action = { listener?.onContinue() }, id = R.id.btn_onboarding_intro_choose)
        banner.addLinkButton({ finishWithTargetController(Activity.RESULT_CANCELED) }, R.id.btn_maybe_later)

        banner.layout.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = context.getDrawable(R.drawable.banner_bg)
            // Analytics are attached only outside upgrade mode, and are skipped when no activity
            // is attached.
            if (mode != "MODE_UPGRADE") {
                (activity ?: return@apply).let(DraviNoApp.getExistingInstance().analytics::attachFragment)
            }
        }
        banner.layout.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return banner.layout
    }

    override fun handleBack(): Boolean {
        finishWithTargetController(Activity.RESULT_CANCELED)
        activityAsBase
        return true
    }

    override fun handleActivityResult(fragment: BaseController, resultCode: Int, data: Intent?): Boolean {
        // Non-OK results are left for other handlers by returning false.
        if (resultCode != Activity.RESULT_OK) {
            return false
        }

        // Hides the banner at once, before the controller finishes.
        view?.alpha = 0f

        val finishResult = finishWithTargetController(resultCode)
        if (resultCode == Activity.RESULT_CANCELED) {
            activityAsBase
        }

        return finishResult
    }
}
