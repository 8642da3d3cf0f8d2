/*
 * Splash screen whose layout id is taken from the "layoutId" argument. When that layout has the
 * powered-by view, both logos and the gradient background, it registers a pre-draw listener that
 * works on the gradient and the two logos.
 */
package app.layout3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.feed.FeedViewHolderFactory
import app.webviewer.BaseController
import ch.laregione.app.R

class SplashAnimationFragment : BaseController() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView =
            inflater.inflate(args.getInt("layoutId"), container, false)

        val poweredByDravino = contentView.findViewById<View>(R.id.powered_by_dravino)
        val logo = contentView.findViewById<View>(R.id.logo)
        val logo2 = contentView.findViewById<View>(R.id.logo2)
        val gradientBackground = contentView.findViewById<View>(R.id.gradient_background)

        // If any of the four views is missing, the layout is returned without scaling and without
        // the pre-draw listener.
        if (poweredByDravino != null && logo != null && logo2 != null && gradientBackground != null) {
            if (FeedViewHolderFactory.isSdkAtLeastThree()) {
                // The powered-by view is shrunk to 90% only when isSdkAtLeastThree is true.
                poweredByDravino.scaleX = 0.9f
                poweredByDravino.scaleY = 0.9f
            }

            val viewTreeObserver = contentView.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(
                AnchorAlignPreDrawListener(gradientBackground, logo, logo2)
            )
        }

        return contentView
    }
}
