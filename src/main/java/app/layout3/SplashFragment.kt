/*
 * Base splash screen that shows either a Lottie animated logo or a static one, plus sign-in and
 * try-for-free buttons. The choice comes from a feature flag read once at construction. The logo
 * animation starts or resumes on attach, resume and view-state restore, and pauses on pause.
 * showProgress and hideProgress swap the progress bar with the caption and buttons, and the host
 * learns of results through the optional SplashListener.
 */
package app.layout3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.DraviNoApp
import app.callbacks.ClickListener
import app.feed.FeedViewHolderFactory
import app.webviewer.ActivityResultHandler
import app.webviewer.BaseController
import ch.laregione.app.R
import com.airbnb.lottie.LottieAnimationView
import com.applovin.impl.bb_2

open class SplashFragment : BaseController(), ActivityResultHandler {
    /**
     * Read from the app singleton when the fragment is constructed, so the app instance must
     * already exist.
     */
    val settings = DraviNoApp.getExistingInstance().appConfiguration

    /**
     * Fixed for the fragment's lifetime; both onCreateView and startLogoAnimation rely on it.
     */
    val lottieEnabled = settings.featureFlags.useAnimatedSplashLogo

    /**
     * Optional; with none set, activity results are reported unhandled and the GDPR OK only
     * dismisses its dialog.
     */
    var listener: SplashListener? = null


    /**
     * It returns early when the flag is off, the view is not created or the overlay is absent; on
     * first attach onAttach runs before onCreateView, so the view is still null. Progress 0 means
     * the animation has not advanced, so it plays from the start. Any other progress resumes it
     * unless it is already running.
     */
    fun startLogoAnimation() {
        if (!lottieEnabled) return

        val contentView = view ?: return
        val logoOverlay = contentView.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)
            ?: return

        if (logoOverlay.progress == 0f) {
            if (lottieEnabled) {
                view?.apply {
                    val logoOverlayHijacked =
                        this.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)!!
                    val emptyAnimatorListener = EmptyAnimatorListener()

                    logoOverlayHijacked.addAnimatorListener(emptyAnimatorListener)
                    this.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)!!
                        .playAnimation()
                }

            }
        } else {
            if (!logoOverlay.isAnimating) {
                logoOverlay.resumeAnimation()
            }
        }
    }

    /**
     * hasCenterLogoTransition is true when center_logo has no layout transition; the buttons then
     * turn INVISIBLE and powered-by GONE. With a transition the buttons turn GONE and powered-by
     * VISIBLE.
     */
    open fun showProgress() {
        val contentView = view
        if (contentView != null) {
            val centerLogo = contentView.findViewById<RelativeLayout>(R.id.center_logo)!!
            val hasCenterLogoTransition = centerLogo.layoutTransition == null
            contentView.findViewById<View>(R.id.caption)!!.visibility = View.INVISIBLE
            contentView.findViewById<View>(R.id.splash_sign_in)!!.visibility =
                if (hasCenterLogoTransition) View.INVISIBLE else View.GONE
            contentView.findViewById<View>(R.id.splash_try_for_free)!!.visibility =
                if (hasCenterLogoTransition) View.INVISIBLE else View.GONE
            contentView.findViewById<View>(R.id.progressBar)!!.visibility =
                View.VISIBLE
            contentView.findViewById<View>(R.id.powered_by_dravino)!!.visibility =
                if (hasCenterLogoTransition) View.GONE else View.VISIBLE
        }
    }


    open fun hideProgress() {
        val contentView = view
        if (contentView != null) {
            contentView.findViewById<View>(R.id.caption)!!.visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.splash_sign_in)!!.visibility = View.VISIBLE
            // Try-for-free stays hidden in builds whose OEM params set hideTryForFree.
            contentView.findViewById<View>(R.id.splash_try_for_free)!!.visibility =
                if (settings.oemBuildParams.hideTryForFree) View.GONE else View.VISIBLE
            contentView.findViewById<View>(R.id.progressBar)!!.visibility = View.GONE
            contentView.findViewById<View>(R.id.powered_by_dravino)!!.visibility = View.GONE
            // A clear listener is added only when its container still has a layout transition.
            contentView.findViewById<ViewGroup>(R.id.buttons_view)!!.layoutTransition?.addTransitionListener(
                LayoutTransitionClearListener(contentView.findViewById<ViewGroup>(R.id.buttons_view)!!)
            )
            contentView.findViewById<ViewGroup>(R.id.center_logo)!!.layoutTransition?.addTransitionListener(
                LayoutTransitionClearListener(contentView.findViewById<ViewGroup>(R.id.center_logo)!!)
            )
        }
    }

    override fun handleActivityResult(fragment: BaseController, requestCode: Int, data: Intent?) =
        listener?.onResult(fragment, requestCode, data) == true

    /**
     * The router's current activity is set on every attach, before the logo animation is tried.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.apply {
            DraviNoApp.getExistingInstance().router.setCurrentActivity(this)
        }
        startLogoAnimation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = inflater.inflate(R.layout.fragment_splash, container, false)
        // Exactly one of the static logo and the Lottie overlay is visible, chosen by
        // lottieEnabled.
        contentView.findViewById<View>(R.id.logo1)!!.visibility =
            if (lottieEnabled) View.GONE else View.VISIBLE
        contentView.findViewById<View>(R.id.logo_lottie_overlay)!!.visibility =
            if (lottieEnabled) View.VISIBLE else View.GONE
        if (FeedViewHolderFactory.isSdkAtLeastThree()) {
            val poweredByDravino =
                contentView.findViewById<ImageView>(R.id.powered_by_dravino)!!
            poweredByDravino.scaleX = 0.9f
            poweredByDravino.scaleY = 0.9f
        }

        // Both buttons get click listeners with this fragment as owner, using types 4 and 7.
        contentView.findViewById<View>(R.id.splash_try_for_free)!!
            .setOnClickListener(
                bb_2(
                    this,
                    4
                )
            )

        contentView.findViewById<View>(R.id.splash_sign_in)!!
            .setOnClickListener(
                ClickListener(
                    this,
                    7,
                )
            )

        val caption = resources.getString(R.string.onboarding_splash_text)
        // An empty onboarding_splash_text keeps whatever caption text the layout defines.
        if (caption.isNotEmpty()) {
            contentView.findViewById<TextView>(R.id.caption)
                ?.let { it.text = caption }
        }

        return contentView
    }

    override fun onPause() {
        super.onPause()
        // A paused animation that has advanced keeps its progress above zero, so the next
        // startLogoAnimation resumes rather than restarts it.
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.let {
            it.pauseAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        startLogoAnimation()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        startLogoAnimation()
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Callbacks to the host; onResult returns whether the result was handled.
     */
    interface SplashListener {
        fun onSignIn()

        fun onTryForFree()

        fun onResult(
            requester: BaseController, requestCode: Int, data: Intent?
        ): Boolean

        fun onSkip()

        fun onRetry()

        fun onGdprAccepted()
    }
}
