/*
 * Routes one View click to one of five actions, chosen by the integer kind given at construction.
 * It casts the untyped owner and extra to the types that action needs. Each kind must be paired
 * with matching owner and extra objects, because a mismatch fails with a ClassCastException only
 * when the click happens. Nothing is kept between clicks beyond the three constructor values.
 */
package app.callbacks

import app.about.AboutEvent
import app.about.AboutFragment
import app.about.AboutState
import android.view.View
import com.evsanor.dravino.android.iap.IapProduct
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView
import app.downloadstate.NewspaperPreview
import app.homefeed.HomeFeedSectionFragment
import app.decoration.PaymentOptionsFragment
import app.feed2.SortPopup

/**
 * Click listener whose action is selected by [kind].
 */
class ActionClickListener(
    private val kind: Int,
    private val owner: Any?,
    private val extra: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 binds the preview to the clicked view with the from-library flag fixed to
                // false.
                val preview = owner as NewspaperPreview
                val thumbnailView = extra as ThumbnailView
                preview.bindView(thumbnailView.getContext(), view, false)
            }

            // Kind 1 first forwards the click to the optional listener in owner, then removes the
            // section's id from both the cache map and the pending map of the feed view model; a
            // null owner just skips the forwarding.
            1 -> {
                val fragment = extra as HomeFeedSectionFragment
                val listener = owner as View.OnClickListener?
                listener?.onClick(view)
                fragment.feedViewModel.cacheMap.remove(fragment.section.id)
                fragment.feedViewModel.pendingMap.remove(fragment.section.id)
            }

            2 -> {
                val fragment = owner as AboutFragment
                val state = extra as AboutState.ConfigurationState
                // Kind 2 sends the configured about URL to the view model, wrapped in a URL-item
                // click event.
                fragment.aboutViewModel.setAction(AboutEvent.OnUrlItemClicked(state.appConfiguration.about.url))
            }

            3 -> {
                val listener = owner as SortPopup.SortListener
                val popup = extra as SortPopup
                // The sort listener is notified before the popup is dismissed.
                listener.onSortClicked()
                popup.dismiss()
            }

            else -> {
                // Every kind other than 0 to 3 starts a purchase with the fragment's activity and
                // the product; requireActivity throws if the fragment is not attached.
                val fragment = owner as PaymentOptionsFragment
                val product = extra as IapProduct
                fragment.viewModel.launchPurchase(fragment.requireActivity(), product)
            }
        }
    }
}
