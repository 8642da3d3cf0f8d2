package app.article3

import android.view.View
import android.widget.ImageView
import app.analytics.CompositeAnalyticsTracker
import app.layout4.MediaItem
import app.menu.NavBarBuilder
import com.evsanor.dravino.android.core.RouterFragment

/**
 * Click listener whose action is chosen by [clickType].
 */
class ClickDispatcher(
    val clickType: Int,
    val fragment: Any,
    val view: Any
) : View.OnClickListener {
    /**
     * Handles the click event based on the dispatcher's type.
     * Each `when` branch corresponds to a different clickable element.
     */
    override fun onClick(v: View) {
        // Only type 0 is handled explicitly; every other value is treated as a navigation click,
        // so fragment must be a NavBarBuilder and view a RouterFragment or the casts throw.
        val fragmentInstance = fragment
        when (clickType) {
            0 -> {
                fragmentInstance as ArticleImageGalleryFragment
                val imageView = view  as ImageView

                // The analytics event is sent before the controls change, so it records the pause
                // or restart action even if the toggle animation is later interrupted.
                CompositeAnalyticsTracker.validateReadingArgs(
                    MediaItem.MediaType.imageGallery,
                    "pauseReStart",
                    fragmentInstance.issueDate.value,
                    fragmentInstance.issueSlug.value,
                    fragmentInstance.issuePage.value
                )

                fragmentInstance.toggleControls()
                // Posts through the clicked view's handler, which is only available while the
                // button is attached to a window.
                imageView.handler.post(fragmentInstance.checkReadyRunnable)
            }
            else -> {
                // Hands the router fragment to the navigation.
                (fragmentInstance as NavBarBuilder).navigation.openFragment(view as RouterFragment)
            }
        }
    }
}
