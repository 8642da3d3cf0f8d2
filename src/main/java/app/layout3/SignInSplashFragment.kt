/*
 * Sign-in variant of the splash screen that inflates the same layout as its base class but does
 * its own view setup. It starts with no logo image, progress bar or powered-by view, and gives its
 * two buttons other click listeners. Its showProgress and hideProgress replace the base versions
 * and also hide or restore the logo through setLogoVisibility. Activity results go to the
 * inherited listener.
 */
package app.layout3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import app.homefeed.SettingsActionClickListener
import app.webviewer.BaseController
import ch.laregione.app.R
import com.evsanor.dravino.android.newspaperview.MultiViewClickListener

class SignInSplashFragment : SplashFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // There is no super call, so the base's Lottie and static-logo visibility setup and its
        // caption text are not applied here.
        val contentView = inflater.inflate(R.layout.fragment_splash, container, false)
        val logoImageView = contentView.findViewById<ImageView>(R.id.logo1)!!
        logoImageView.setImageDrawable(null)
        // The progress bar starts hidden until showProgress reveals it.
        contentView.findViewById<View>(R.id.progressBar)!!.visibility = View.GONE
        contentView.findViewById<View>(R.id.powered_by_dravino)!!.visibility = View.GONE
        // Try-for-free and sign-in get click listener types 5 and 6 of their respective classes,
        // with this fragment as owner.
        contentView.findViewById<View>(R.id.splash_try_for_free)!!
            .setOnClickListener(
                MultiViewClickListener(this, 5)
            )
        contentView.findViewById<View>(R.id.splash_sign_in)!!
            .setOnClickListener(
                SettingsActionClickListener(this, 6)
            )
        return contentView
    }

    /**
     * This returns false when no listener is set, so the result is then reported as unhandled.
     */
    override fun handleActivityResult(fragment: BaseController, requestCode: Int, data: Intent?) =
        listener?.onResult(fragment, requestCode, data) == true

    override fun showProgress() {
        val contentView = view
        if (contentView != null) {
            val centerLogo = contentView.findViewById<RelativeLayout>(R.id.center_logo)!!
            // True when center_logo has no layout transition; the buttons then become INVISIBLE
            // and keep their space, otherwise they become GONE.
            val hasCenterLogoTransition = centerLogo.layoutTransition == null
            // Hiding the logo also clears its drawable, through setLogoVisibility.
            setLogoVisibility(View.INVISIBLE)
            contentView.findViewById<View>(R.id.caption)!!.visibility = View.INVISIBLE
            contentView.findViewById<View>(R.id.splash_sign_in)!!.visibility =
                if (hasCenterLogoTransition) View.INVISIBLE else View.GONE
            contentView.findViewById<View>(R.id.splash_try_for_free)!!.visibility =
                if (hasCenterLogoTransition) View.INVISIBLE else View.GONE
            contentView.findViewById<View>(R.id.progressBar)!!.visibility =
                View.VISIBLE
        }
    }

    override fun hideProgress() {
        val contentView = view
        if (contentView != null) {
            setLogoVisibility(View.VISIBLE)
            contentView.findViewById<View>(R.id.caption)!!.visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.splash_sign_in)!!.visibility = View.VISIBLE
            contentView.findViewById<View>(R.id.splash_try_for_free)!!.visibility =
                View.VISIBLE
            contentView.findViewById<View>(R.id.progressBar)!!.visibility = View.GONE

            // Either container may have no layout transition here (the reset listener drops it
            // after a transition), so both use a safe call, as the base class does.
            contentView.findViewById<ViewGroup>(R.id.buttons_view)!!.let {
                it.layoutTransition?.addTransitionListener(LayoutTransitionResetListener(it))
            }
            contentView.findViewById<ViewGroup>(R.id.center_logo)!!.let {
                it.layoutTransition?.addTransitionListener(LayoutTransitionResetListener(it))
            }
        }
    }

    /**
     * VISIBLE reloads the logo image resource on each call; any other visibility clears the
     * drawable, so both INVISIBLE and GONE leave the ImageView empty.
     */
    fun setLogoVisibility(visibility: Int) {
        val contentView = view
        if (contentView != null) {
            val logoImageView = contentView.findViewById<ImageView>(R.id.logo1)!!
            if (logoImageView != null) {
                logoImageView.visibility = visibility
                if (visibility == View.VISIBLE) {
                    logoImageView.setImageResource(2131231400)
                } else {
                    logoImageView.setImageDrawable(null)
                }
            }
        }
    }
}
